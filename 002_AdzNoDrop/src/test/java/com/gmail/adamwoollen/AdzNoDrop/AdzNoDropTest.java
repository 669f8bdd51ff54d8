/*
 * Checks AdzNoDrop on the stub server: in worlds set true under EnabledWorlds every drop is
 * refused, with a message while MessageOn holds, and a restart keeps an edited config. Each test
 * starts with Bob in world holding one DIAMOND and one STONE.
 */
package com.gmail.adamwoollen.AdzNoDrop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AdzNoDropTest {
    @TempDir
    File dir;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    Server server;
    FileConfiguration config;

    // The bundled config: drops are off in world, MessageOn is true.
    @BeforeEach
    void start() throws Exception {
        server = new Server(dir, new PrintStream(out, true));
        config = server.load(getClass().getResource("/plugin.yml"), getClass().getClassLoader()).getConfig();
        server.run("join Bob world", "give Bob DIAMOND", "give Bob STONE");
    }

    @Test
    void enabledWorldRefusesEveryDropWithTheMessage() {
        server.run("drop Bob DIAMOND", "drop Bob STONE");
        assertEquals("[]", server.world("world").ground.toString());
        assertEquals("[DIAMOND x 1, STONE x 1]", server.player("Bob").getInventory().toString());
        assertTrue(out.toString().contains("[to Bob] \u00a7cDropping items is disabled in this world!"));
    }

    @Test
    void refusesAfterLowerPrioritiesLetTheDropThrough() {
        // This handler has the default NORMAL priority and clears the cancel on every drop; since
        // the diamond still stays off the ground, the plug-in's refusal has to come after it.
        server.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void onDrop(PlayerDropItemEvent e) {
                e.setCancelled(false);
            }
        }, null);
        server.run("drop Bob DIAMOND");
        assertEquals("[]", server.world("world").ground.toString());
    }

    @Test
    void worldsSetFalseOrAbsentDropAndMessageOffIsSilent() {
        config.set("EnabledWorlds.nether", false);
        config.set("MessageOn", false);
        // Nether is set false and end has no entry, so both drops land; Al in world is still
        // refused, but with MessageOn false nobody is told.
        server.run("join Bob nether", "drop Bob DIAMOND", "join Bob end", "drop Bob STONE", "join Al world", "give Al DIRT", "drop Al DIRT");
        assertEquals("[DIAMOND x 1]", server.world("nether").ground.toString());
        assertEquals("[STONE x 1]", server.world("end").ground.toString());
        assertEquals("[DIRT x 1]", server.player("Al").getInventory().toString());
        assertFalse(out.toString().contains("[to "));
    }

    @Test
    void startWritesTheConfigOnlyWhenMissingAndStopLogs() throws Exception {
        File file = new File(dir, "plugins/AdzNoDrop/config.yml");
        // The folder exists because the first start wrote the default config there; overwriting it
        // with world false shows the second start leaves an existing file alone, so the drop
        // lands.
        Files.writeString(file.toPath(), "EnabledWorlds:\n  world: false\n");
        server.stop();
        server = new Server(dir, new PrintStream(out, true));
        server.load(getClass().getResource("/plugin.yml"), getClass().getClassLoader());
        server.run("join Bob world", "give Bob DIAMOND", "drop Bob DIAMOND");
        assertEquals("[DIAMOND x 1]", server.world("world").ground.toString());
        // The log holds the greeting from the first start, the line from stop and the greeting
        // from the restart; line separators are normalised so the text matches on any platform.
        assertEquals("[AdzNoDrop] AdzNoDrop by ExampleDev!\n[AdzNoDrop] onDisable has been invoked!\n[AdzNoDrop] AdzNoDrop by ExampleDev!\n",
                out.toString().replace(System.lineSeparator(), "\n"));
    }
}
