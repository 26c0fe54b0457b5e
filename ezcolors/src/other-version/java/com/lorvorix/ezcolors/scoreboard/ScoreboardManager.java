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
 * This class is a manager for scoreboards
 */
public class ScoreboardManager {

	private final JavaPlugin plugin;
	// Name of the scoreboard last shown to each player
	private final Map<UUID, String> lastSb;

	/**
	 * The update task starts from the constructor, so each instance schedules its own repeating
	 * task.
	 */
	public ScoreboardManager(JavaPlugin plugin) {
		lastSb = new ConcurrentHashMap<>();
		this.plugin = plugin;
		start();
	}

	// Concurrent maps, since the async task reads and changes them while the main thread does too.
	private final Map<Player, FastBoard> boards = new ConcurrentHashMap<>();
	private final Map<Player, Scoreboard> scoreboards = new ConcurrentHashMap<>();

	/**
	 * Create a new scoreboard for a player
	 * @param player the player to set the scoreboard for
	 * @param name the name to initially set
	 * @return the created FastBoard object
	 */
	public FastBoard createBoard(Player player, String name) {
		// Any existing board is deleted first, so a player never holds two live boards.
		deleteBoard(player);
		FastBoard board = new FastBoard(player);
		board.updateTitle(name);
		boards.put(player, board);
		return board;
	}

	/**
	 * Deletes a player's scoreboard
	 * @param player the player whose scoreboard to delete
	 */
	public void deleteBoard(Player player) {
		// delete is skipped on an already deleted board, but the map entry is removed either way.
		if (boards.containsKey(player) && !getBoard(player).isDeleted()) {
			boards.get(player).delete();
		}
		boards.remove(player);
	}

	/**
	 * Removes the board
	 * @param player the player whose board to remove
	 */
	public void removeBoard(Player player) {
		// Drops the entry only and does not call delete on the board.
		boards.remove(player);
	}

	/**
	 * Checks if a player has a scoreboard
	 * @param player the player to check
	 * @return whether the player has a scoreboard
	 */
	public boolean hasBoard(Player player) {
		return boards.containsKey(player);
	}

	/**
	 * Gets the scoreboard for a player
	 * @param player the player to get the scoreboard for
	 * @return the scoreboard
	 */
	public FastBoard getBoard(Player player) {
		return boards.get(player);
	}

	/**
	 * Removes all the scoreboards for all players
	 */
	public void removeBoards() {
		// Only online players get delete called; entries for other players are dropped by the
		// clear.
		Bukkit.getOnlinePlayers().stream().filter(this::hasBoard).forEach(this::deleteBoard);
		boards.clear();
	}

	/**
	 * Get a copy of the scoreboard map
	 * Use {@link ScoreboardManager#deleteBoard(Player)} to remove from it, DO NOT manually remove it
	 *
	 * @return a COPY of the map of players to boards
	 */
	public Map<Player, FastBoard> getBoards() {
		// Changes to the returned map do not touch the manager's own map.
		return new HashMap<>(boards);
	}

	public Optional<Scoreboard> getScoreboard(Player p) {
		return Optional.ofNullable(scoreboards.get(p));
	}

	public void setScoreboard(Player p, Scoreboard scoreboard) {
		scoreboards.put(p, scoreboard);
	}

	public void removeScoreboard(Player p) {
		scoreboards.remove(p);
	}

	/**
	 * Starts the scoreboard task
	 */
	public void start() {
		// Runs off the main thread every tick (period 1L, no delay).
		Bukkit.getScheduler().runTaskTimerAsynchronously(plugin, () -> {
			Bukkit.getOnlinePlayers().forEach(player -> getScoreboard(player).ifPresent((scoreboard -> {
				// On a player's first tick only the name is recorded, so the board is created one
				// tick later.
				if (lastSb.containsKey(player.getUniqueId())) {
					String oldName = lastSb.get(player.getUniqueId());
					// If old name does not match, delete and drop the board; the next tick creates one
					if (!oldName.equals(scoreboard.getName()) && hasBoard(player)) {
						deleteBoard(player);
					} else if (!hasBoard(player)) {
						createBoard(player, scoreboard.getTitle());
					}

					// Null when the board was just deleted, or was neither present nor just created.
					FastBoard board = getBoard(player);
					if (board == null) {
						return;
					}

					// Update scoreboard
					List<String> lines = scoreboard.getLines().stream()
							.filter(l -> l.hasPermission(player))
							.map(ScoreboardLine::getText)
							.collect(Collectors.toList());
					board.updateLines(lines);

					// The title is sent only when it differs, so an unchanged title costs nothing
					// each tick.
					if (!board.getTitle().equals(scoreboard.getTitle())) {
						board.updateTitle(scoreboard.getTitle());
					}
				}

				// Recorded every tick, also on the first, so the next tick can detect a scoreboard
				// switch.
				lastSb.put(player.getUniqueId(), scoreboard.getName());
			})));
		}, 0L, 1L);
	}

}
