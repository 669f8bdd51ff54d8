/*
 * Drives AdzDropControl through console lines on the stub server and judges each case by the
 * printed ground and inventory lists. Every test starts with Bob in world holding one DIAMOND and
 * one STONE, and changes made with config.set are expected to hold for the lines run after them.
 */
package com.gmail.adamwoollen.AdzDropControl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AdzDropControlTest {
	@TempDir
	File dir;
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	Server server;
	FileConfiguration config;

	// The bundled config: world is a Block world listing DIAMOND (264), with DeathDrop and MessageOn true.
	@BeforeEach
	void start() throws Exception {
		server = new Server(dir, new PrintStream(out, true));
		config = server.load(getClass().getResource("/plugin.yml"), getClass().getClassLoader()).getConfig();
		server.run("join Bob world", "give Bob DIAMOND", "give Bob STONE");
	}

	String inv(String name) {
		return server.player(name).getInventory().toString();
	}

	String ground(String world) {
		return server.world(world).ground.toString();
	}

	@Test
	void blockWorldRefusesListedDropsWithTheMessage() {
		server.run("drop Bob DIAMOND", "drop Bob STONE");
		assertEquals("[STONE x 1]", ground("world"));
		assertEquals("[DIAMOND x 1]", inv("Bob"));
		assertTrue(out.toString().contains("[to Bob] \u00a7cYou can not drop that here!"));
	}

	@Test
	void allowWorldRefusesUnlistedDropsAndOtherListTypesRefuseAll() {
		config.set("Worlds.world.ListType", "Allow");
		server.run("drop Bob DIAMOND", "drop Bob STONE");
		assertEquals("[DIAMOND x 1]", ground("world"));
		assertEquals("[STONE x 1]", inv("Bob"));
		config.set("Worlds.world.ListType", "All");
		config.set("MessageOn", false);
		// The diamond dropped under Allow now lies on the ground, so Bob is given a new one; under
		// All both drops are refused and he keeps both stacks.
		server.run("give Bob DIAMOND", "drop Bob DIAMOND", "drop Bob STONE");
		assertEquals("[DIAMOND x 1, STONE x 1]", inv("Bob"));
		// Splitting on the tag gives one piece more than there are messages to Bob, so 1 means
		// only the first refusal reached him and none came after MessageOn went false.
		assertEquals(1, out.toString().split("\\[to Bob\\]").length - 1);
	}

	@Test
	void unlistedWorldAndBypassDropFreely() {
		server.run("join Bob nether", "drop Bob DIAMOND", "join Bob world", "perm Bob AdzDropControl.Bypass", "drop Bob STONE");
		assertEquals("[DIAMOND x 1]", ground("nether"));
		assertEquals("[STONE x 1]", ground("world"));
	}

	@Test
	void keptStacksComeBackAtRespawn() {
		server.run("die Bob", "respawn Bob");
		assertEquals("[STONE x 1]", ground("world"));
		assertEquals("[DIAMOND x 1]", inv("Bob"));
	}

	@Test
	void allowAllAndKeepInvKeepTheirStacksAndBypassKeepsNone() {
		config.set("Worlds.world.ListType", "Allow");
		server.run("join Al world", "give Al DIAMOND", "give Al STONE", "join Cy world", "give Cy DIAMOND", "perm Cy AdzDropControl.Bypass");
		server.run("die Bob", "respawn Bob", "die Cy", "respawn Cy");
		assertEquals("[STONE x 1]", inv("Bob"));
		assertEquals("[]", inv("Cy"));
		config.set("Worlds.world.ListType", "All");
		server.run("die Al", "respawn Al", "join Bob nether", "perm Bob AdzDropControl.keepInv", "die Bob", "respawn Bob");
		assertEquals("[DIAMOND x 1, STONE x 1]", inv("Al"));
		assertEquals("[STONE x 1]", inv("Bob"));
		// The two diamonds in world are Bob's, not kept under Allow, and Cy's, lost through the
		// bypass; Bob's keepInv death was in nether, so it added none here.
		assertEquals("[DIAMOND x 1, DIAMOND x 1]", ground("world"));
	}

	@Test
	void eachDeathKeepsItsOwnStacks() {
		// Both players die before either respawns, so this passes only if kept stacks are held per
		// player.
		server.run("join Al world", "give Al DIAMOND_SWORD", "die Bob", "die Al", "respawn Bob", "respawn Al");
		assertEquals("[DIAMOND x 1]", inv("Bob"));
		assertEquals("[DIAMOND_SWORD x 1]", inv("Al"));
	}

	@Test
	void keptStacksAreGivenBackOnce() {
		// Bob's second death is in nether, which the config does not list, so the diamond given
		// back at the first respawn drops there and nothing comes back again.
		server.run("die Bob", "respawn Bob", "join Bob nether", "die Bob", "respawn Bob");
		assertEquals("[]", inv("Bob"));
		assertEquals("[DIAMOND x 1]", ground("nether"));
	}
}
