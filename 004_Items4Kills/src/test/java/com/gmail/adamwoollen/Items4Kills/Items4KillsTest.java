/*
 * Checks Items4Kills on the stub server: kill rewards, the kill, death and streak counts kept in
 * the plug-in's config, and the /pvp subcommands with their permission checks. Al and Bob join
 * world before each test and the start-up output is thrown away, so said() sees only what the test
 * causes.
 */
package com.gmail.adamwoollen.Items4Kills;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.bukkit.Server;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class Items4KillsTest {
  @TempDir
  File dir;
  ByteArrayOutputStream out = new ByteArrayOutputStream();
  Server server;
  JavaPlugin plugin;

  @BeforeEach
  void start() throws Exception {
    server = new Server(dir, new PrintStream(out, true));
    plugin = server.load(getClass().getResource("/plugin.yml"), getClass().getClassLoader());
    server.run("join Al world", "join Bob world");
    out.reset();
  }

  /** What was printed since the last call, without the colour codes. */
  String said() {
    // The pattern removes each section sign with the one character after it, so colour codes do
    // not reach the compared text.
    String s = out.toString().replaceAll("\u00a7.", "").replace(System.lineSeparator(), "\n");
    out.reset();
    return s;
  }

  int count(String player, String key) {
    return plugin.getConfig().getInt("Players." + player + "." + key);
  }

  @Test
  void killsPayTheirTiersAndStatsShowTheCounts() {
    for (int i = 0; i < 6; i++) {
      // "die Bob Al" has Al kill Bob, so Al collects the rewards of six kills in a row.
      server.run("die Bob Al");
    }
    assertEquals("[BREAD x 1, BREAD x 1, ARROW x 1, BREAD x 1, IRON_INGOT x 1, GOLDEN_APPLE x 1, BREAD x 1, ARROW x 1, "
        + "BREAD x 1, GOLD_INGOT x 1, EMERALD x 1, BREAD x 1, ARROW x 1, IRON_INGOT x 1]", server.player("Al").getInventory().toString());
    // Bob then kills Al, which leaves Al at streak 0 with KDR 6 from 6 kills and 1 death, and Bob
    // at 1 kill, streak 1 and KDR 0 against his 6 deaths.
    server.run("die Al Bob");
    said();
    server.run("Al /pvp stats", "Bob /pvp stats");
    assertEquals("[to Al] [Items4Kills] -----Stats:-----\n[to Al] [Items4Kills] Kills: 6\n[to Al] [Items4Kills] Kill streak: 0\n"
        + "[to Al] [Items4Kills] KDR: 6\n[to Al] [Items4Kills] ----------------\n"
        + "[to Bob] [Items4Kills] -----Stats:-----\n[to Bob] [Items4Kills] Kills: 1\n[to Bob] [Items4Kills] Kill streak: 1\n"
        + "[to Bob] [Items4Kills] KDR: 0\n[to Bob] [Items4Kills] ----------------\n", said());
    assertEquals(6, count("Bob", "DeathCount"));
  }

  @Test
  void aDeathWithoutAKillerCountsOnlyTheDeathAndDeleteInventoryDropsNothing() {
    server.run("give Bob STONE", "die Bob", "Bob /pvp stats");
    assertEquals(1, count("Bob", "DeathCount"));
    assertTrue(said().contains("Kills: 0\n[to Bob] [Items4Kills] Kill streak: 0\n[to Bob] [Items4Kills] KDR: --N/A--"));
    assertEquals("[STONE x 1]", server.world("world").ground.toString());
    // The flag is set as the text "true"; after it the DIRT death adds nothing to the ground.
    plugin.getConfig().set("DeleteInventory", "true");
    server.run("give Bob DIRT", "die Bob");
    assertEquals("[STONE x 1]", server.world("world").ground.toString());
  }

  @Test
  void usageListsSaveAndReloadOnlyForAdmins() {
    // The last two groups come from the console, whose messages go through the root logger with no
    // name prefix, so the [Items4Kills] tag there is part of the plug-in's text; the console's
    // usage lacks save.
    server.run("Bob /pvp", "perm Al Items4Kills.Admin", "Al /pvp", "/pvp", "/pvp stats");
    assertEquals("[to Bob] [Items4Kills] Usage:\n[to Bob] [Items4Kills] /pvp stats\n[to Al] [Items4Kills] Usage:\n"
        + "[to Al] [Items4Kills] /pvp save\n[to Al] [Items4Kills] /pvp reload\n[to Al] [Items4Kills] /pvp stats\n"
        + "[Items4Kills] Usage:\n[Items4Kills] /pvp reload\n[Items4Kills] /pvp stats\n"
        + "----Console Stats:----\nKills: null\nKill Streak: null\n----------------------\n", said());
  }

  @Test
  void saveAndReloadNeedAdminOrTheConsoleElseTheUsage() {
    server.run("Bob /pvp save", "Bob /pvp reload", "Bob /pvp top");
    String refused = "[to Bob] [Items4Kills] You do not have permission to peform this command!\n[to Bob] /pvp [stats|save|reload]\n";
    assertEquals(refused + refused + "[to Bob] /pvp [stats|save|reload]\n", said());
    server.run("die Bob Al", "perm Al Items4Kills.Admin", "Al /pvp save", "die Bob Al", "Al /pvp reload");
    // Al's save stored 1 kill, the next kill raised it to 2 in memory, and reload brought back the
    // stored 1; the console run below does the same from 2.
    assertEquals(1, count("Al", "KillCount"));
    server.run("die Bob Al", "/pvp save", "die Bob Al", "/pvp reload");
    assertEquals(2, count("Al", "KillCount"));
    assertEquals("[to Al] [Items4Kills] Saved!\n[to Al] [Items4Kills] Reloaded!\n[Items4Kills] Saved!\n[Items4Kills] reloaded!\n", said());
  }

  @Test
  void stopSavesTheCounts() throws Exception {
    server.run("die Bob Al");
    server.stop();
    // start() builds a new server on the same folder, so the kill shown has to come from the file
    // written at stop.
    start();
    server.run("Al /pvp stats");
    assertTrue(said().contains("Kills: 1\n"));
  }
}
