/*
 * Fills a list of command objects and binds each one to the plugin command of the same name, first
 * as its executor and then as its tab completer. The constructor does all of this, so each name
 * must already be registered with the plugin.
 */
package com.lorvorix.ezcolors.manager;

import com.lorvorix.ezcolors.EZColors;
import com.lorvorix.ezcolors.cmds.ChatColorCmd;
import com.lorvorix.ezcolors.cmds.Command;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import lombok.Getter;

public class CommandManager {

    @Getter
    private List<Command> commands = new ArrayList<>();

    public CommandManager() {
        init();
    }

    public void init() {
        loadCommands();
        // Binding walks the list, so the list has to be loaded first.
        initCommands();
    }

    public void loadCommands() {
        commands.add(new ChatColorCmd());
    }

    public void initCommands() {
        // Null entries are skipped, and each remaining object handles both running and completing
        // its command.
        getCommands().stream().filter(Objects::nonNull).forEach(cmd -> EZColors.getInstance().getCommand(cmd.getName()).setExecutor(cmd));
        getCommands().stream().filter(Objects::nonNull).forEach(cmd -> EZColors.getInstance().getCommand(cmd.getName()).setTabCompleter(cmd));
    }
}
