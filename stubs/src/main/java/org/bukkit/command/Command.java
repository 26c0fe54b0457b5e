// Stand-in for the Bukkit API: a named command with a usage text.
package org.bukkit.command;

import java.util.List;

public abstract class Command {
    private final String name;
    private String usageMessage;

    protected Command(String name) {
        this.name = name;
        this.usageMessage = "/" + name;
    }

    public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);

    public abstract List<String> tabComplete(CommandSender sender, String alias, String[] args);

    public String getName() { return name; }

    public String getUsage() { return usageMessage; }

    /**
     * Bukkit turns a null usage into an empty one; this stub stores null as given.
     */
    public Command setUsage(String usage) {
        this.usageMessage = usage;
        return this;
    }
}
