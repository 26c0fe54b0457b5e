package com.lorvorix.ezcolors.cmds;

import org.bukkit.command.CommandExecutor;
import org.bukkit.command.TabCompleter;

/**
 * A plugin command. CommandManager registers each one as both executor and tab completer of the
 * command named by getName, which plugin.yml must declare.
 */
public abstract class Command implements CommandExecutor, TabCompleter {

    public abstract String getName();

}
