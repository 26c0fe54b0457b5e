// Stand-in for CraftBukkit's server: loads the plugins whose plugin.yml is on the classpath, keeps
// players, permissions, commands and the scheduler, and runs the example's line protocol (from
// standard input in main, or through run() in tests).
package org.bukkit.craftbukkit.v1_19_R2;

import java.io.*;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import java.util.logging.*;
import me.clip.placeholderapi.PlaceholderAPI;
import me.clip.placeholderapi.PlaceholderAPIPlugin;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.inventory.*;
import org.bukkit.event.player.*;
import org.bukkit.inventory.*;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.SimplePluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.profile.PlayerProfile;

public class CraftServer implements Server {
    private final File pluginsFolder;
    private final SimplePluginManager pluginManager = new SimplePluginManager();
    private final CraftScheduler scheduler = new CraftScheduler();
    private final Map<String, CraftPlayer> players = new LinkedHashMap<>();
    private final Set<String> ops = new HashSet<>();
    private final Set<String> grants = new HashSet<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<String> consoleLines = new ArrayList<>();
    private final Logger logger = newLogger("");
    private final ConsoleCommandSender console = new Console();
    private List<String> capture;
    private boolean running;

    private CraftServer(File folder) {
        this.pluginsFolder = new File(folder, "plugins");
    }

    /** The example: a server in the current folder, running one line of standard input per tick. */
    public static void main(String[] args) throws IOException {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        CraftServer server = start(new File("").getAbsoluteFile());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; server.running && (line = in.readLine()) != null; ) {
            server.tick(1);
            server.run(line);
        }
        server.stop();
    }

    /** Starts a server whose plugins/ folder is in folder, loading and enabling the plugins. */
    public static CraftServer start(File folder) {
        if (Bukkit.getServer() instanceof CraftServer old) {
            old.stop();
        }
        CraftServer server = new CraftServer(folder.getAbsoluteFile());
        Bukkit.setServer(server);
        server.running = true;
        server.loadPlugins();
        return server;
    }

    /** Runs one line of the example's protocol; returns what it printed, lines joined by "\n". */
    public String run(String line) {
        List<String> out = new ArrayList<>();
        capture = out;
        try {
            execute(line.stripLeading());
        } catch (RuntimeException e) {
            print("Could not run '" + line + "': " + e.getMessage());
            if (!(e instanceof IllegalArgumentException)) {
                e.printStackTrace();
            }
        } finally {
            capture = null;
        }
        return String.join("\n", out);
    }

    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            scheduler.mainThreadHeartbeat();
        }
    }

    /** Disables the plugins, drops listeners, tasks and players, and resets the Bukkit facade. */
    public void stop() {
        if (running) {
            running = false;
            for (int i = pluginManager.getPlugins().size() - 1; i >= 0; i--) {
                pluginManager.getPlugins().get(i).setEnabled(false);
            }
            scheduler.cancelTasks(null);
            HandlerList.unregisterAll();
            players.values().forEach(p -> p.setOnline(false));
            players.clear();
            Bukkit.setServer(null);
        }
    }

    /** Every line the server printed to System.out (players' lines included), oldest first. */
    public synchronized List<String> getConsoleLines() { return new ArrayList<>(consoleLines); }

    private void loadPlugins() {
        List<JavaPlugin> loaded = new ArrayList<>();
        try {
            // Writing this file with metrics off keeps bStats in the loaded plugins from sending
            // data; a real server leaves the file for bStats to create with metrics on.
            File bStats = new File(pluginsFolder, "bStats/config.yml");
            if (!bStats.exists()) {
                bStats.getParentFile().mkdirs();
                Files.writeString(bStats.toPath(), "enabled: false\n");
            }
            String papi = PlaceholderAPIPlugin.class.getName();
            loaded.add(load(new PluginDescriptionFile("PlaceholderAPI", "2.11.6", papi), null));
            ClassLoader cl = Thread.currentThread().getContextClassLoader();
            for (URL url : Collections.list(cl.getResources("plugin.yml"))) {
                try (InputStream in = url.openStream()) {
                    PluginDescriptionFile description = new PluginDescriptionFile(in);
                    String base = url.toString().substring(0, url.toString().length() - "plugin.yml".length());
                    if (loaded.stream().noneMatch(p -> p.getName().equalsIgnoreCase(description.getName()))) {
                        loaded.add(load(description, base));
                    }
                } catch (Exception | LinkageError e) {
                    logger.log(Level.SEVERE, "Could not load the plugin of " + url, e);
                }
            }
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Each plugin comes after those it (soft-)depends on.
        while (!loaded.isEmpty()) {
            // Only soft dependencies order the list here, and when every remaining plugin still
            // waits on another, as in a cycle, the first one goes next; load-before lists are
            // never read.
            JavaPlugin next = loaded.stream().filter(p -> p.getDescription().getSoftDepend().stream()
                            .noneMatch(d -> loaded.stream().anyMatch(o -> o.getName().equalsIgnoreCase(d))))
                    .findFirst().orElse(loaded.get(0));
            loaded.remove(next);
            pluginManager.getPlugins().add(next);
        }
        pluginManager.getPlugins().forEach(p -> p.setEnabled(true));
    }

    private JavaPlugin load(PluginDescriptionFile description, String base) throws ReflectiveOperationException {
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        JavaPlugin plugin = Class.forName(description.getMain(), true, cl).asSubclass(JavaPlugin.class)
                .getDeclaredConstructor().newInstance();
        plugin.init(description, new File(pluginsFolder, description.getName()), base);
        description.getCommands().forEach((name, values) -> {
            PluginCommand command = new PluginCommand(name, plugin);
            command.setUsage(String.valueOf(values.getOrDefault("usage", "/" + name)));
            // Only the bare name is registered, and the first plugin to claim it keeps it; Bukkit
            // also registers each alias and a "plugin:command" form.
            commands.putIfAbsent(name.toLowerCase(), command);
        });
        return plugin;
    }

    private void execute(String line) {
        String[] w = line.split(" ", 3);
        String rest = w.length > 2 ? w[2] : "";
        if (line.isEmpty() || line.startsWith("#")) {
            return;
        } else if (line.startsWith("/")) {
            dispatchCommand(console, line.substring(1));
            return;
        } else if (w[0].endsWith(":")) {
            String text = line.substring(w[0].length()).replaceFirst("^ ", "");
            chat(player(w[0].substring(0, w[0].length() - 1)), text);
            return;
        }
        switch (w[0]) {
            case "join" -> join(w[1]);
            case "quit" -> quit(player(w[1]));
            case "op" -> ops.add(w[1].toLowerCase());
            case "perm" -> grants.add(w[1].toLowerCase() + " " + rest);
            case "tab" -> print(tabComplete(player(w[1]), rest.replaceFirst("^/", "")).toString());
            case "view" -> view(player(w[1]));
            case "click" -> click(player(w[1]), rest.split(" "));
            case "close" -> player(w[1]).closeInventory();
            case "rename" -> rename(player(w[1]), rest);
            case "papi" -> print(PlaceholderAPI.setPlaceholders(player(w[1]), rest));
            case "wait" -> tick(Integer.parseInt(w[1]));
            case "stop" -> stop();
            default -> print("Unknown line: " + line);
        }
    }

    private CraftPlayer player(String name) {
        CraftPlayer player = players.get(name.toLowerCase());
        if (player == null) {
            throw new IllegalArgumentException("no player named " + name + " is online");
        }
        return player;
    }

    private void join(String name) {
        if (players.containsKey(name.toLowerCase())) {
            throw new IllegalArgumentException(name + " is already online");
        }
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        CraftPlayer player = new CraftPlayer(this, name, id);
        players.put(name.toLowerCase(), player);
        pluginManager.callEvent(new PlayerJoinEvent(player, "\u00A7e" + name + " joined the game"));
    }

    private void quit(CraftPlayer player) {
        player.closeInventory();
        pluginManager.callEvent(new PlayerQuitEvent(player, "\u00A7e" + player.getName() + " left the game"));
        players.remove(player.getName().toLowerCase());
        player.setOnline(false);
    }

    private void chat(CraftPlayer player, String text) {
        if (text.startsWith("/")) {
            dispatchCommand(player, text.substring(1));
            return;
        }
        Set<Player> recipients = new LinkedHashSet<>(players.values());
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(true, player, text, recipients);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            String message = String.format(event.getFormat(), player.getName(), event.getMessage());
            event.getRecipients().forEach(p -> p.sendMessage(message));
            console.sendMessage(message);
        }
    }

    /** Prints the title, then "SLOT: NAME | LORE | LORE" for each filled slot of the top inventory. */
    private void view(CraftPlayer player) {
        InventoryView view = player.getOpenInventory();
        print(view.getTitle());
        for (int i = 0; i < view.getTopInventory().getSize(); i++) {
            ItemStack item = view.getTopInventory().getItem(i);
            if (item != null) {
                ItemMeta meta = item.getItemMeta();
                String name = meta.hasDisplayName() ? meta.getDisplayName() : item.getType().name();
                print(i + ": " + name + (meta.hasLore() ? " | " + String.join(" | ", meta.getLore()) : ""));
            }
        }
    }

    private void click(CraftPlayer player, String[] args) {
        int slot = Integer.parseInt(args[0]);
        String mode = args.length > 1 ? args[1].toUpperCase() : "LEFT";
        InventoryView view = player.getOpenInventory();
        ClickType type = mode.equals("SHIFT") ? ClickType.SHIFT_LEFT : ClickType.valueOf(mode);
        // Only the event is fired and no items move afterwards; on a server an uncancelled click
        // changes the slots.
        pluginManager.callEvent(new InventoryClickEvent(view, view.getSlotType(slot), slot, type));
    }

    private void rename(CraftPlayer player, String text) {
        Inventory anvil = player.getOpenInventory().getTopInventory();
        if (anvil.getType() != InventoryType.ANVIL) {
            throw new IllegalArgumentException(player.getName() + " has no anvil open");
        }
        // The result is just a copy of the first slot with the new name; no PrepareAnvilEvent is
        // fired and no level cost applies, unlike a real anvil.
        ItemStack result = anvil.getItem(0) == null ? null : anvil.getItem(0).clone();
        if (result != null) {
            ItemMeta meta = result.getItemMeta();
            meta.setDisplayName(text);
            result.setItemMeta(meta);
        }
        anvil.setItem(2, result);
    }

    /** What tab completion offers for a command line given without its '/'. */
    public List<String> tabComplete(CommandSender sender, String line) {
        String[] parts = line.split(" ", -1);
        PluginCommand command = commands.get(parts[0].toLowerCase());
        if (parts.length == 1 || command == null) {
            return List.of();
        }
        try {
            return command.tabComplete(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
        } catch (RuntimeException e) {
            logger.log(Level.SEVERE, "Exception when " + sender.getName() + " attempted to tab complete " + line, e);
            return List.of();
        }
    }

    synchronized void print(String line) {
        System.out.println(line);
        consoleLines.add(line);
        if (capture != null) {
            capture.add(line);
        }
    }

    boolean isOp(String name) { return ops.contains(name.toLowerCase()); }

    boolean isGranted(String name, String node) { return grants.contains(name.toLowerCase() + " " + node); }

    /** A logger printing "prefix message" to the console (warnings and errors with their level first). */
    public static Logger newLogger(String prefix) {
        return new Logger(prefix, null) {
            @Override
            public void log(LogRecord record) {
                String line = (record.getLevel() == Level.INFO ? "" : record.getLevel() + ": ") + prefix
                        + new SimpleFormatter().formatMessage(record);
                if (Bukkit.getServer() instanceof CraftServer server) {
                    server.print(line);
                } else {
                    System.out.println(line);
                }
                if (record.getThrown() != null) {
                    record.getThrown().printStackTrace();
                }
            }
        };
    }

    private final class Console implements ConsoleCommandSender {
        @Override
        public void sendMessage(String message) { print(message); }

        @Override
        public String getName() { return "CONSOLE"; }

        /**
         * Always true here; the real console is an operator, so a permission whose default is
         * false still fails for it unless it is set.
         */
        @Override
        public boolean hasPermission(String name) { return true; }

        @Override
        public boolean isOp() { return true; }
    }

    @Override
    public String getName() { return "CraftBukkit"; }

    @Override
    public String getVersion() { return "git-StandIn-1.19.3 (MC: 1.19.3)"; }

    /**
     * Fixed here; CraftBukkit reads it from server.properties.
     */
    @Override
    public boolean getOnlineMode() { return false; }

    @Override
    public Collection<? extends Player> getOnlinePlayers() { return List.copyOf(players.values()); }

    @Override
    public Player getPlayer(UUID id) {
        return players.values().stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    @Override
    public Player getPlayerExact(String name) { return players.get(name.toLowerCase()); }

    @Override
    public SimplePluginManager getPluginManager() { return pluginManager; }

    @Override
    public CraftScheduler getScheduler() { return scheduler; }

    @Override
    public PluginCommand getPluginCommand(String name) { return commands.get(name.toLowerCase()); }

    /** Runs a command line given without its '/'; an unknown command answers "Unknown command.". */
    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] parts = commandLine.split(" ");
        PluginCommand command = parts.length == 0 ? null : commands.get(parts[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command.");
            return false;
        }
        // Exceptions are caught, logged and answered with the internal-error message here;
        // Bukkit's command map wraps them in a CommandException that dispatchCommand throws to its
        // caller.
        try {
            return command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
        } catch (RuntimeException e) {
            logger.log(Level.SEVERE, "Unhandled exception executing command '" + commandLine + "' in plugin "
                    + command.getPlugin().getDescription().getFullName(), e);
            sender.sendMessage("\u00A7cAn internal error occurred while attempting to perform this command");
            return false;
        }
    }

    @Override
    public ConsoleCommandSender getConsoleSender() { return console; }

    @Override
    public int broadcastMessage(String message) {
        Collection<? extends Player> online = getOnlinePlayers();
        online.forEach(p -> p.sendMessage(message));
        console.sendMessage(message);
        return online.size();
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        if (size < 9 || size > 54 || size % 9 != 0) {
            throw new IllegalArgumentException("Chests must have a size that is a multiple of 9, between 9 and 54");
        }
        return new CraftInventory(owner, InventoryType.CHEST, size, title);
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, InventoryType type, String title) {
        // Any type is accepted here; CraftBukkit rejects inventory types that are not creatable,
        // such as CRAFTING.
        return new CraftInventory(owner, type, title);
    }

    @Override
    public PlayerProfile createPlayerProfile(UUID id, String name) { return new CraftPlayerProfile(id, name); }

    @Override
    public Logger getLogger() { return logger; }
}
