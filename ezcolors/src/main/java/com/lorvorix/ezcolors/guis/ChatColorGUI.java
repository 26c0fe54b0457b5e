/*
 * Main chat color menu: shows the player's current color and lets them pick one color, reset it,
 * or move on to the custom creator, rainbow or language menus; some buttons and positions depend
 * on permissions. The current color comes from a cached ChatColorUser and is described from one of
 * four stored forms: a hex string, a ';'-joined '&' list written by ChatColorCreatorGUI, a rainbow
 * name, or a bare code. Whether a click also closes the inventory depends on
 * EZColors.getGUIType().
 */
package com.lorvorix.ezcolors.guis;

import com.lorvorix.ezcolors.EZColors;
import com.lorvorix.ezcolors.color.EZMessage;
import com.lorvorix.ezcolors.gui.gui.GUI;
import com.lorvorix.ezcolors.gui.info.GUIInfo;
import com.lorvorix.ezcolors.guis.head.ChatColorEnum;
import com.lorvorix.ezcolors.guis.head.HeadEnum;
import com.lorvorix.ezcolors.language.T;
import com.lorvorix.ezcolors.storage.ChatColorUser;
import com.lorvorix.ezcolors.types.GUIType;
import com.lorvorix.ezcolors.types.color.ChatColor;
import com.lorvorix.ezcolors.versions.XMaterial;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.entity.Player;

public class ChatColorGUI extends GUI {

    /**
     * Counts construct calls; when the count passes 20, the cached user is fetched again.
     */
    private int rebuilds = 0;

    private ChatColorUser user;

    public ChatColorGUI(Player p) {
        super(p);
        this.p = p;

        user = EZColors.getStorage().getUser(p.getUniqueId());
    }

    @Override
    protected void construct(GUIInfo info) {
        info.title(EZMessage.text(T.t("GUI_COLOR_TITLE")).colored());

        info.rows(6);

        rebuilds++;
        if (rebuilds > 20) {
            user = EZColors.getStorage().getUser(p.getUniqueId());
            rebuilds = 0;
        }

        List<String> color_lore = new ArrayList<>();

        String color;

        // Checks run hex first, then '&' list, then rainbow, then bare code, so a value starting
        // with '#' never takes the list branch; an unset color shows NO_COLOR_SET.
        if (user.isColorSet()) {
            if (user.getColor().startsWith("#")) {
                color = EZMessage.text("{" + user.getColor() + "}").colored() + user.getColor();
            } else {
                if (user.getColor().contains("&")) {
                    // A creator value such as "&c;&e" is split on ';', each code becomes its name,
                    // and the names are joined by "&7, " with "&7." at the end.
                    color = String.join("&7, ",
                            new ArrayList<>(Arrays.stream(user.getColor().split(";"))
                                    .map(ChatColor::getColorNameFromCode)
                                    .collect(Collectors.toList()))) + "&7.";
                } else if (user.getColor().contains("Rainbow")) {
                    // Only exactly "Rainbow" gets the plain rainbow and "Rainbow2" the clean one
                    // labelled " 2"; any other value containing Rainbow gets the hex rainbow.
                    if (user.getColor().equals("Rainbow")) {
                        color = ChatColor.createRainbowChat(T.t("COLOR_RAINBOW"));
                    } else {
                        color = (user.getColor().equals("Rainbow2") ? ChatColor.createNiceRainbowChat(T.t("COLOR_CLEAN_RAINBOW") + " 2"): ChatColor.createRainbowChatHex(T.t("COLOR_HEX_RAINBOW")));
                    }
                } else {
                    // Single colors are stored without '&' by the color buttons, so it is put back
                    // before the name lookup.
                    color = ChatColor.getColorNameFromCode("&" + user.getColor());
                }
            }
        } else {
            color = T.t("NO_COLOR_SET");
        }

        String[] list = T.tNColored("GUI_SELECTED_COLOR_LORE", "f");

        for (String s : list) {
            color_lore.add(s.replace("{SelectedColor}", color));
        }

        // With showrainbow or showlanguage, reset goes to (3,7), otherwise to (5,4); the language
        // globe also uses (5,4), so a player with neither permission gets reset there.
        int resetRow = p.hasPermission("ezcolors.showrainbow") ? 3 : p.hasPermission("ezcolors.showlanguage") ? 3 : 5;
        int resetColumn = p.hasPermission("ezcolors.showrainbow") ? 7 : p.hasPermission("ezcolors.showlanguage") ? 7 : 4;

        // Same creator-filtered colors as in the creator menu, placed at each color's main-menu
        // slot instead.
        for (ChatColorEnum cc : ChatColorEnum.values()) {
            if (!cc.shouldShowInCreator()) continue;

            info.button((button) -> {
                button.material(XMaterial.PLAYER_HEAD).name(cc.getColorCode() + "&l" + T.t(cc.getLanguageKey()))
                        .lores(getSelectedGUIMsg(T.t(cc.getLanguageKey())), "", hasPerm(cc.getPermission()) ? T.t("GUI_HAS_ACCESS") : T.t("GUI_NO_ACCESS"))
                        .setSkullTexture(cc.getHeadEnum().getUrl());

                button.action((action -> {
                    if (hasPerm(cc.getPermission())) {
                        EZMessage.text(getSelectedMsg(cc.getColorCode() + T.t(cc.getLanguageKey()))).player(p);

                        // The '&' is stripped, so "&c" is stored as "c", the bare form the display
                        // branch above expects.
                        user.setChatColor(cc.getColorCode().replace("&", ""));
                    } else {
                        EZMessage.text(T.t("COMMAND_NO_ACCESS")).player(p);
                    }

                    // Any GUI type whose name contains CLOSE closes the inventory after a color
                    // click, whether or not the color was allowed.
                    if (EZColors.getGUIType().name().contains("CLOSE")) {
                        p.closeInventory();
                    }
                }));
            }, cc.getLocMain().toNormal());
        }

        info.button((button -> {
            button.material(XMaterial.BARRIER).name("&4&l" + T.t("COLOR_RESET") + " " + T.t("COLOR"))
                    .lores(T.t("GUI_SET_COLOR_DEFAULT"), "", p.hasPermission("ezcolors.color.reset") ? T.t("GUI_SET_COLOR_DEFAULT_HAS_ACCESS") : T.t("GUI_SET_COLOR_DEFAULT_NO_ACCESS"));

            button.action((action -> {
                if (!p.hasPermission("ezcolors.color.reset")) {
                    EZMessage.text(T.t("COLOR_RESET_NO_PERM")).player(p);
                    return;
                }

                // Resetting stores null, and only an already set color is reported as reset; only
                // CLOSE_RESET closes the menu afterwards.
                if (user.isColorSet()) {
                    EZMessage.text(T.t("COLOR_SELECTED_DEFAULT_SUCCESSFUL")).player(p);
                    user.setChatColor(null);
                } else {
                    EZMessage.text(T.t("COLOR_SELECTED_DEFAULT_NO_COLOR")).player(p);
                }

                if (EZColors.getGUIType() == GUIType.CLOSE_RESET) {
                    p.closeInventory();
                }
            }));
        }), resetRow, resetColumn);

        // Hex colors go through loreNoColor and every other state through lore, with the same
        // lines in both.
        if (user.isColorSet() && user.getColor().startsWith("#")) {
            info.button((button) -> {
                button.material(XMaterial.PLAYER_HEAD).setSkullTexture(HeadEnum.CHEST.getUrl())
                        .name(T.t("GUI_SELECTED_COLOR_TITLE")).loreNoColor(color_lore);
            }, 5, 6);
        } else {
            info.button((button) -> {
                button.material(XMaterial.PLAYER_HEAD).setSkullTexture(HeadEnum.CHEST.getUrl())
                        .name(T.t("GUI_SELECTED_COLOR_TITLE")).lore(color_lore);
            }, 5, 6);
        }

        info.button((button) -> {
            button.material(XMaterial.NETHER_STAR).name(T.t("GUI_CUSTOM_COLOR_ITEM_TITLE"))
                    .lores(p.hasPermission("ezcolors.color.custom") ? T.t("GUI_CUSTOM_COLOR_ITEM_LORE_HAS_ACCESS") : T.t("GUI_CUSTOM_COLOR_ITEM_LORE_NO_ACCESS"));

            button.action((action -> {
                // Opening the creator needs ezcolors.color.custom; without it only a message is
                // sent.
                if (!p.hasPermission("ezcolors.color.custom")) {
                    EZMessage.text(T.t("COMMAND_NO_ACCESS_CUSTOM")).player(p);
                    return;
                }

                new ChatColorCreatorGUI(p);
            }));
        }, 5, 2);

        // The rainbow head needs ezcolors.showrainbow to be shown, but opens RainbowColorGUI only
        // with ezcolors.color.rainbow.
        if (p.hasPermission("ezcolors.showrainbow")) {
            info.button((button) -> {
                button.material(XMaterial.PLAYER_HEAD).name("&4&l" + ChatColor.createNiceRainbowChat(T.t("COLOR_RAINBOW"), false, true)).setSkullTexture(HeadEnum.RAINBOW.getUrl())
                        .lores(T.t("COLOR_RAINBOW_SELECT"), "", hasPerm("rainbow") ? T.t("GUI_HAS_ACCESS") : T.t("GUI_NO_ACCESS"));

                button.action((action -> {
                    if (hasPerm("rainbow")) new RainbowColorGUI(p);
                    else {
                        EZMessage.text(T.t("GUI_NO_ACCESS")).player(p);
                    }

                    if (EZColors.getGUIType().name().contains("CLOSE")) {
                        p.closeInventory();
                    }
                }));
            }, 3, 1);
        }

        // The globe takes (5,4), which is why the reset button moves to (3,7) for players with
        // this permission.
        if (p.hasPermission("ezcolors.showlanguage")) {
            info.button((button) -> {
                button.material(XMaterial.PLAYER_HEAD).name("&9&l" + T.t("GUI_LANGUAGE_TITLE")).setSkullTexture(HeadEnum.GLOBE.getUrl());

                button.action((action -> {
                    new LanguagesGUI(p, true);
                }));
            }, 5, 4);
        }
    }

    public String getSelectedMsg(String color) {
        // {color} is matched case-insensitively and replaced by the given text.
        return T.t("COLOR_SELECTED").replaceAll("(?i)\\{color}", color);
    }

    public String getSelectedGUIMsg(String color) {
        return T.t("GUI_SET_COLOR").replaceAll("(?i)\\{color}", color);
    }

    public boolean hasPerm(String color) {
        return p.hasPermission("ezcolors.color." + color.toLowerCase());
    }
}
