/*
 * Handles the ezcolors command and its tab completion. The first argument picks a branch. No
 * argument opens the colour GUI; languages, reload and custom open their screens or reload
 * settings. Anything else is taken as a colour name or hex code for the sender or, with a second
 * argument, for a named online player. Each colour branch checks a permission node built from the
 * colour name, stores the choice on the ChatColorUser from EZColors.getStorage and sends a
 * localised message from T. Tab completion offers only subcommands and colours the sender has
 * permission for.
 */
package com.lorvorix.ezcolors.cmds;

import com.lorvorix.ezcolors.EZColors;
import com.lorvorix.ezcolors.EazyAPI;
import com.lorvorix.ezcolors.color.EZMessage;
import com.lorvorix.ezcolors.guis.ChatColorCreatorGUI;
import com.lorvorix.ezcolors.guis.ChatColorGUI;
import com.lorvorix.ezcolors.guis.LanguagesGUI;
import com.lorvorix.ezcolors.language.T;
import com.lorvorix.ezcolors.storage.ChatColorUser;
import com.lorvorix.ezcolors.types.SelectionType;
import com.lorvorix.ezcolors.types.color.ChatColor;
import com.lorvorix.ezcolors.versions.MinecraftVersion;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ChatColorCmd extends Command {

    @Override
    public boolean onCommand(CommandSender sender, org.bukkit.command.Command command, String label, String[] args) {
        if (args.length == 0) {
            // Returning false makes Bukkit print the command's usage; the permission denials
            // return true and only send a message.
            if (!(sender instanceof Player)) {
                EZMessage.text(T.t("COMMAND_ONLINE_PLAYER")).sender(sender);
                return false;
            }

            Player p = (Player) sender;

            // In COMMAND selection mode the GUI is never opened here; the player must name a
            // colour.
            if (EZColors.getSelectionType().equals(SelectionType.COMMAND)) {
                EZMessage.text(T.t("COMMAND_SPECIFY_COLOR")).sender(sender);
                return true;
            }

            if (p.hasPermission("ezcolors.gui")) {
                new ChatColorGUI(p);
            } else {
                EZMessage.text(T.t("COMMAND_NO_PERMS")).sender(sender);
            }
        } else if (args[0].equalsIgnoreCase("languages")) {
            if (!(sender instanceof Player)) {
                EZMessage.text(T.t("COMMAND_ONLINE_PLAYER")).sender(sender);
                return false;
            }

            Player p = (Player) sender;

            if (!p.hasPermission("ezcolors.languages")) {
                EZMessage.text(T.t("COMMAND_NO_PERMS_LANGUAGES")).player(p);
                return true;
            }

            new LanguagesGUI(p, false);
        } else if (args[0].equalsIgnoreCase("reload")) {
            if (!(sender instanceof Player)) {
                EZMessage.text(T.t("COMMAND_ONLINE_PLAYER")).sender(sender);
                return false;
            }

            Player p = (Player) sender;

            if (!p.hasPermission("ezcolors.reload")) {
                EZMessage.text(T.t("COMMAND_NO_PERMS")).player(p);
                return true;
            }

            // Only the config and language files are reloaded; the storage chosen in onEnable
            // stays as it was.
            EZColors.getInstance().reloadConfig();
            EazyAPI.getLanguageManager().checkLanguages();

            EZMessage.text("%prefix% &aSuccessfully reloaded the Config and Languages!").player(p);
            EZMessage.text("%prefix% &eNOTE: &7You will need to restart your server to change the Storage Type (MySQL/YAML).").player(p);
        } else if (args[0].equalsIgnoreCase("custom")) {
            if (!(sender instanceof Player)) {
                EZMessage.text(T.t("COMMAND_ONLINE_PLAYER")).sender(sender);
                return false;
            }

            Player p = (Player) sender;

            if (!p.hasPermission("ezcolors.color.custom")) {
                EZMessage.text(T.t("COMMAND_NO_ACCESS_CUSTOM")).player(p);
                return true;
            }

            new ChatColorCreatorGUI(p);
        } else {
            // In GUI selection mode any unrecognised first argument, colour names included, just
            // opens the GUI.
            if (EZColors.getSelectionType().equals(SelectionType.GUI)) {
                if (!(sender instanceof Player)) {
                    EZMessage.text(T.t("COMMAND_ONLINE_PLAYER")).sender(sender);
                    return false;
                }

                Player p = (Player) sender;

                if (p.hasPermission("ezcolors.gui")) {
                    new ChatColorGUI(p);
                } else {
                    EZMessage.text(T.t("COMMAND_NO_PERMS")).sender(sender);
                }
                return true;
            }

            // Underscores in the argument stand for spaces, e.g. Dark_Red becomes Dark Red before
            // lookup.
            String color = args[0].replace("_", " ");

            // With a second argument the colour goes to that player; this branch has no Player
            // check, so the console may use it.
            if (args.length > 1) {
                // Only an online player whose full name matches is found; otherwise the result is
                // null.
                Player p = Bukkit.getPlayerExact(args[1]);

                if (p == null) {
                    EZMessage.text(T.t("PLAYER_NOT_FOUND").replace("{Player}", args[1])).sender(sender);
                    return true;
                }

                ChatColorUser user = EZColors.getStorage().getUser(p.getUniqueId());

                if (ChatColor.isChatColor(color)) {

                    // The node is the colour lowercased with spaces and underscores removed, plus
                    // .other, e.g. Dark Red needs ezcolors.color.darkred.other.
                    if (!sender.hasPermission("ezcolors.color." + color.replace(" ", "").replace("_", "").toLowerCase() + ".other")) {
                        EZMessage.text(T.t("COMMAND_NO_ACCESS")).sender(sender);
                        return true;
                    }

                    // reset clears the stored colour by passing null, and only when one is set.
                    // rainbow and rainbow2 are stored as the literal names Rainbow and Rainbow2,
                    // and any other colour as the code from getChatColor.
                    if (color.equalsIgnoreCase("reset")) {
                        if (user.isColorSet()) {
                            EZMessage.text(T.t("COLOR_SELECTED_OTHER_DEFAULT_SUCCESSFUL")).sender(sender);
                            user.setChatColor(null);
                        } else {
                            EZMessage.text(T.t("COLOR_SELECTED_OTHER_DEFAULT_NO_COLOR")).sender(sender);
                        }
                    } else if (color.equalsIgnoreCase("rainbow")) {
                        EZMessage.text(T.t("COLOR_SELECTED_OTHER").replace("{Player}", p.getName()).replaceAll("(?i)\\{color}", T.t("COMMAND_RAINBOW"))).sender(sender);
                        user.setChatColor("Rainbow");
                    } else if (color.equalsIgnoreCase("rainbow2")) {
                        EZMessage.text(T.t("COLOR_SELECTED_OTHER").replace("{Player}", p.getName()).replaceAll("(?i)\\{color}", T.t("COMMAND_RAINBOW_2"))).sender(sender);
                        user.setChatColor("Rainbow2");
                    } else {
                        // The code is prefixed with & so the colour name in the message shows in
                        // that colour.
                        EZMessage.text(T.t("COLOR_SELECTED_OTHER").replace("{Player}", p.getName())
                                .replaceAll("(?i)\\{color}", "&" + ChatColor.getChatColor(color) + ChatColor.getFormattedName(color))).sender(sender);
                        user.setChatColor(ChatColor.getChatColor(color));
                    }
                } else if (isHexAnd116Plus(color)) {
                    if (!sender.hasPermission("ezcolors.color.hex.other")) {
                        EZMessage.text(T.t("COMMAND_NO_ACCESS")).sender(sender);
                        return true;
                    }

                    sender.sendMessage(EZMessage.text(T.t("COLOR_SELECTED_OTHER").replace("{Player}", p.getName()))
                            .colored().replaceAll("(?i)\\{color}", EZMessage.text("{" + color + "}").colored() + color));
                    // The hex string itself is stored as the colour, e.g. #FF8800.
                    user.setChatColor(color);
                } else {
                    EZMessage.text(T.t("COMMAND_NOT_COLOR").replace("{Color}", color)).sender(sender);
                }
            } else {
                if (!(sender instanceof Player)) {
                    EZMessage.text(T.t("COMMAND_ONLINE_PLAYER")).sender(sender);
                    return false;
                }

                Player p = (Player) sender;
                ChatColorUser user = EZColors.getStorage().getUser(p.getUniqueId());

                if (ChatColor.isChatColor(color)) {
                    // Same node as for others but without .other, e.g. Dark Red needs
                    // ezcolors.color.darkred.
                    if (!p.hasPermission("ezcolors.color." + color.replace(" ", "").replace("_", "").toLowerCase())) {
                        EZMessage.text(T.t("COMMAND_NO_ACCESS")).player(p);
                        return true;
                    }

                    if (color.equalsIgnoreCase("reset")) {
                        if (user.isColorSet()) {
                            EZMessage.text(T.t("COLOR_SELECTED_DEFAULT_SUCCESSFUL")).player(p);
                            user.setChatColor(null);
                        } else {
                            EZMessage.text(T.t("COLOR_SELECTED_DEFAULT_NO_COLOR")).player(p);
                        }
                    } else if (color.equalsIgnoreCase("rainbow")) {
                        EZMessage.text(T.t("COLOR_SELECTED").replaceAll("(?i)\\{color}", T.t("COMMAND_RAINBOW"))).player(p);
                        user.setChatColor("Rainbow");
                    } else if (color.equalsIgnoreCase("rainbow2")) {
                        EZMessage.text(T.t("COLOR_SELECTED").replaceAll("(?i)\\{color}", T.t("COMMAND_RAINBOW_2"))).player(p);
                        user.setChatColor("Rainbow2");
                    } else {
                        EZMessage.text(T.t("COLOR_SELECTED")
                                .replaceAll("(?i)\\{color}", "&" + ChatColor.getChatColor(color) + ChatColor.getFormattedName(color))).player(p);
                        user.setChatColor(ChatColor.getChatColor(color));
                    }

                } else if (isHexAnd116Plus(color)) {
                    if (!p.hasPermission("ezcolors.color.hex")) {
                        EZMessage.text(T.t("COMMAND_NO_ACCESS")).player(p);
                        return true;
                    }

                    p.sendMessage(EZMessage.text(T.t("COLOR_SELECTED")).colored()
                            .replaceAll("(?i)\\{color}", EZMessage.text("{" + color + "}").colored() + color));
                    user.setChatColor(color);
                } else {
                    EZMessage.text(T.t("COMMAND_NOT_COLOR").replace("{Color}", color)).player(p);
                }
            }
        }

        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, org.bukkit.command.Command command, String alias, String[] args) {
        List<String> firstArgs = new ArrayList<>();

        // Subcommands are offered only with the same permissions onCommand checks for them.
        if (sender.hasPermission("ezcolors.languages")) firstArgs.add("languages");
        if (sender.hasPermission("ezcolors.reload")) firstArgs.add("reload");
        if (sender.hasPermission("ezcolors.color.custom")) firstArgs.add("custom");

        // Each listed colour must pass hasPerm, which strips the underscores again when building
        // the node.
        ChatColor.getChatColors().stream().map(c -> c.replace(" ", "_"))
                .filter(color -> hasPerm(sender, color)).forEach(firstArgs::add);

        List<String> completions = new ArrayList<>();
        if (args.length == 1) {
            // Case-insensitive prefix match, e.g. typing re keeps reload and any colour starting
            // with re.
            completions = firstArgs.stream().filter(arg -> arg.toLowerCase().startsWith(args[0].toLowerCase()))
                    .collect(Collectors.toList());
        }
        if (args.length == 2) {

            // Player names are offered only after a colour the sender may set for others, or a hex
            // code on a 1.16+ server; otherwise the empty list is returned. Names are not filtered
            // by what was typed, and more than two arguments also give an empty list.
            if (!(isColorArg(sender, args[0]) || isHexAnd116Plus(args[0]))) {
                return completions;
            }

            completions.addAll(Bukkit.getOnlinePlayers().stream().map(OfflinePlayer::getName).collect(Collectors.toList()));
        }

        return completions;
    }

    public boolean isHexAnd116Plus(String s) {
        // Needs a # followed by exactly six hex digits, e.g. #FF00aa matches but #FFF and FF00AA
        // don't, and a server at V1_16_R1 or later.
        return s.matches("#[0-9A-Fa-f]{6}") && MinecraftVersion.getServersVersion().isAboveOrEqual(MinecraftVersion.V1_16_R1);
    }

    /**
     * Matching is case-sensitive through equals, unlike the command path, which goes through
     * isChatColor; it also needs the .other permission because it gates completing a target
     * player.
     */
    public boolean isColorArg(CommandSender sender, String s) {
        // Tab-completed colors use "_" in place of spaces
        return ChatColor.getChatColors().stream().anyMatch(color -> s.replace("_", " ").equals(color) && hasPermOther(sender, color));
    }

    public boolean hasPerm(CommandSender sender, String color) {
        return sender.hasPermission("ezcolors.color." + color.toLowerCase().replace(" ", "").replace("_", ""));
    }

    public boolean hasPermOther(CommandSender sender, String color) {
        // Removes spaces only, since its caller passes names straight from getChatColors.
        return sender.hasPermission("ezcolors.color." + color.toLowerCase().replace(" ", "") + ".other");
    }

    @Override
    public String getName() {
        return "ezcolors";
    }
}
