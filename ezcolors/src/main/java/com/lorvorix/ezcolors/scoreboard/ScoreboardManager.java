package com.lorvorix.ezcolors.scoreboard;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Holds two per-player maps: boards are the FastBoards shown to players, and scoreboards are the
 * definitions to render. The async task keeps the first in step with the second.
 */
public class ScoreboardManager {

    private final JavaPlugin plugin;
    private final Map<UUID, String> lastSb = new ConcurrentHashMap<>();

    // Concurrent maps, since the async task reads and changes them while the main thread does too.
    private final Map<Player, FastBoard> boards;
    private final Map<Player, Scoreboard> scoreboards;

    public ScoreboardManager(JavaPlugin plugin) {
        this.plugin = plugin;
        boards = new ConcurrentHashMap<>();
        scoreboards = new ConcurrentHashMap<>();
        this.start();
    }

    /**
     * Create a new scoreboard for a player
     *
     * @param player target player
     * @return fastboard
     */
    public FastBoard createBoard(Player player, String name) {
        // Any previous board is deleted first, so each player has at most one.
        this.deleteBoard(player);
        FastBoard board = new FastBoard(player);
        board.updateTitle(name);
        boards.put(player, board);
        return board;
    }

    /**
     * Delete a player's existing scoreboard
     *
     * @param player target player
     */
    public void deleteBoard(Player player) {
        // Skips delete for a board that is already deleted, but always drops the map entry.
        if (boards.containsKey(player) && !getBoard(player).isDeleted()) {
            boards.get(player).delete();
        }
        boards.remove(player);
    }

    /**
     * Remove a player's existing scoreboard
     *
     * @param player target player
     */
    public void removeBoard(Player player) {
        // Drops the entry without calling delete on the board.
        boards.remove(player);
    }

    /**
     * Check if a player has a scoreboard
     *
     * @param player target player
     * @return has scoreboard
     */
    public boolean hasBoard(Player player) {
        return boards.containsKey(player);
    }

    /**
     * Get a player's scoreboard
     *
     * @param player target player
     * @return fastboard; may be null
     */
    public FastBoard getBoard(Player player) {
        return boards.get(player);
    }

    /**
     * Removes boards from all players
     */
    public void removeBoards() {
        Bukkit.getOnlinePlayers().stream().filter(this::hasBoard).forEach((this::deleteBoard));
        // Clearing the map also drops entries for players who are no longer online.
        boards.clear();
    }

    /**
     * Get a clone of loaded boards
     *
     * @return clone of loaded boards
     */
    public Map<Player, FastBoard> getBoards() {
        return new HashMap<>(boards);
    }

    /**
     * Get a player's scoreboard to display
     *
     * @param p target player
     * @return optional scoreboard may be null
     */
    public Optional<Scoreboard> getScoreboard(Player p) {
        return Optional.ofNullable(scoreboards.get(p));
    }

    /**
     * Set a player's scoreboard to display
     *
     * @param p     target player
     * @param scoreboard scoreboard to set
     */
    public void setScoreboard(Player p, Scoreboard scoreboard) {
        this.scoreboards.put(p, scoreboard);
    }

    /**
     * Removes a player's scoreboard
     *
     * @param p target player
     */
    public void removeScoreboard(Player p) {
        this.scoreboards.remove(p);
    }
    
    /**
     * Start looping for lines and titles to update.
     * Task is async.
     */
    public void start() {
        // Runs every tick (period 1) off the main thread. Players with no scoreboard set are
        // skipped.
        Bukkit.getScheduler().runTaskTimerAsynchronously(plugin, () -> Bukkit.getOnlinePlayers().forEach(player -> getScoreboard(player).ifPresent(scoreboard -> {
            // On a player's first tick, only the scoreboard name is recorded. The board is created
            // or updated from the next tick on.
            if (lastSb.containsKey(player.getUniqueId())) {
                String oldName = lastSb.get(player.getUniqueId());
                // If the name changed since the last tick, the current board is deleted and dropped,
                // so the next tick creates one. Otherwise a missing board is created with the
                // scoreboard's title.
                if (!oldName.equals(scoreboard.getName()) && hasBoard(player)) {
                    deleteBoard(player);
                } else {
                    if (!(hasBoard(player))) {
						createBoard(player, scoreboard.getTitle());
                    }
                }

                FastBoard board = getBoard(player);
                if (board == null) {
                    return;
                }

                // Keeps, in the scoreboard's order, only the lines whose permission check passes
                // for this player.
                List<String> lines = scoreboard.getLines().stream().filter(l -> l.hasPermission(player)).map(ScoreboardLine::getText).collect(Collectors.toList());
                board.updateLines(lines);

                // The title is sent only when it differs from the one already shown.
                if (!board.getTitle().equals(scoreboard.getTitle())) {
                    board.updateTitle(scoreboard.getTitle());
                }
            }
            // Recorded after the update, so the next tick compares against this tick's name.
            lastSb.put(player.getUniqueId(), scoreboard.getName());
        })), 0L, 1L);
    }

}
