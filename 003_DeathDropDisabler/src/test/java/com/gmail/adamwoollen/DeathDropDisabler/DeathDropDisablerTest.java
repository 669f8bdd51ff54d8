/*
 * Checks DeathDropDisabler on the stub server: deaths in worlds set true under Worlds leave
 * nothing on the ground, other worlds drop as usual, and a restart keeps an edited config.
 */
package com.gmail.adamwoollen.DeathDropDisabler;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DeathDropDisablerTest {
	@TempDir
	File dir;
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	Server server;

	// The bundled config: deaths in world drop nothing.
	@BeforeEach
	void start() throws Exception {
		server = new Server(dir, new PrintStream(out, true));
		// Setting nether false here gives the tests one world switched off and leaves end with no
		// entry at all.
		server.load(getClass().getResource("/plugin.yml"), getClass().getClassLoader()).getConfig().set("Worlds.nether", false);
		for (String name : new String[] {"Bob", "Al", "Cy"}) {
			server.run("join " + name + " world", "give " + name + " DIAMOND", "give " + name + " STONE");
		}
	}

	@Test
	void deathInAWorldSetTrueDropsNothing() {
		server.run("die Bob");
		assertEquals("[]", server.world("world").ground.toString());
		assertEquals("[]", server.player("Bob").getInventory().toString());
	}

	@Test
	void worldsSetFalseOrAbsentDropAsUsual() {
		server.run("join Al nether", "die Al", "join Cy end", "die Cy");
		assertEquals("[DIAMOND x 1, STONE x 1]", server.world("nether").ground.toString());
		assertEquals("[DIAMOND x 1, STONE x 1]", server.world("end").ground.toString());
	}

	@Test
	void startWritesTheConfigOnlyWhenMissingAndStopLogs() throws Exception {
		File file = new File(dir, "plugins/DeathDropDisabler/config.yml");
		// The file exists from the first start; overwriting it with world false and restarting
		// shows the second start keeps it, so the death drops the diamond.
		Files.writeString(file.toPath(), "Worlds:\n  world: false\n");
		server.stop();
		server = new Server(dir, new PrintStream(out, true));
		server.load(getClass().getResource("/plugin.yml"), getClass().getClassLoader());
		server.run("join Bob world", "give Bob DIAMOND", "die Bob");
		assertEquals("[DIAMOND x 1]", server.world("world").ground.toString());
		// Expected log: the greeting, the stop line, then the restart's greeting, with line
		// separators normalised.
		assertEquals("[DeathDropDisabler] DeathDropDisabler by Exampledev!\n[DeathDropDisabler] onDisable has been invoked!\n"
				+ "[DeathDropDisabler] DeathDropDisabler by Exampledev!\n", out.toString().replace(System.lineSeparator(), "\n"));
	}
}
