/*
 * Shows the player's current chat colour and lets them pick a preset, reset it, or open the custom
 * creator, rainbow and language menus. construct lays out six rows, describes the stored colour in
 * the lore of a head at (5,6), and wires each button to act on the cached user record loaded in
 * the constructor. Preset picks store a bare code, reset stores null, and the lore also decodes
 * the hex, '&'-list and rainbow forms written elsewhere. Whether a click closes the inventory
 * depends on EZColors.getGUIType.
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

/**
 * Main colour menu with preset colours, reset, the custom creator and, by permission, the rainbow
 * and language menus.
 */
public class ChatColorGUI extends GUI {

    /**
     * Counts construct() calls so that the check in construct can decide when user is re-read.
     */
    private int rebuilds = 0;
    /**
     * Every button and the lore act on this cached record, so it can lag storage by up to 20
     * rebuilds.
     */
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

        // As in the creator, the user is re-read from storage on every 21st rebuild.
        rebuilds++;

        if(rebuilds > 20) {
            user = EZColors.getStorage().getUser(p.getUniqueId());
            rebuilds = 0;
        }

        // Filled from the GUI_SELECTED_COLOR_LORE lines and shown on the head at (5,6).
        List<String> color_lore = new ArrayList<>();

        // The stored colour is described by its form. "#…" is hex shown in its own colour. Text
        // containing '&' is a ';'-joined custom list whose names are joined with "&7, ". Text
        // containing "Rainbow" selects "Rainbow", "Rainbow2" or, for anything else, the hex
        // rainbow. Anything else is one code stored without '&'. An unset colour shows
        // NO_COLOR_SET.
        String color = user.isColorSet() ? (user.getColor().startsWith("#") ? EZMessage.text("{" + user.getColor() + "}").colored() + user.getColor() :
                user.getColor().contains("&") ? String.join("&7, ", new ArrayList<>(Arrays.stream(user.getColor().split(";")).map(ChatColor::getColorNameFromCode).collect(Collectors.toList()))) + "&7." :
                        user.getColor().contains("Rainbow") ? (user.getColor().equals("Rainbow") ? ChatColor.createRainbowChat(T.t("COLOR_RAINBOW")) :
                                user.getColor().equals("Rainbow2") ?
                                        ChatColor.createNiceRainbowChat(T.t("COLOR_CLEAN_RAINBOW") + " 2") :
                                        ChatColor.createRainbowChatHex(T.t("COLOR_HEX_RAINBOW"))) :
                                ChatColor.getColorNameFromCode("&" + user.getColor()) ) : T.t("NO_COLOR_SET");

        String[] list = T.tNColored("GUI_SELECTED_COLOR_LORE", "f");

        for(String s : list) {
            // A plain, case-sensitive replace, unlike the case-insensitive regex that
            // getSelectedMsg uses for {color}.
            color_lore.add(s.replace("{SelectedColor}", color));
        }

        // With either show permission, reset moves to (3,7). Otherwise it takes (5,4), which is
        // the language button's slot.
        int resetRow = p.hasPermission("ezcolors.showrainbow") ? 3 : p.hasPermission("ezcolors.showlanguage") ? 3 : 5;
        // Row and column use the same permission tests, so they always move together. For example,
        // a player with showrainbow gets rainbow at (3,1) and reset at (3,7).
        int resetColumn = p.hasPermission("ezcolors.showrainbow") ? 7 : p.hasPermission("ezcolors.showlanguage") ? 7 : 4;

        for(ChatColorEnum cc : ChatColorEnum.values()) {

            // Uses the same filter as the creator, so both menus list the same presets, but here
            // they are placed by getLocMain.
            if(!cc.shouldShowInCreator()) continue;

            info.button(button -> {
                button.material(XMaterial.PLAYER_HEAD).name(cc.getColorCode() + "&l" + T.t(cc.getLanguageKey()))
                        .lores(getSelectedGUIMsg(T.t(cc.getLanguageKey())),
                                "",
                                hasPerm(cc.getPermission()) ? T.t("GUI_HAS_ACCESS") : T.t("GUI_NO_ACCESS"))
                        .setSkullTexture(cc.getHeadEnum().getUrl());

                button.action(action -> {
                    if(hasPerm(cc.getPermission())) {
                        // The confirmation is sent before the colour is stored.
                        EZMessage.text(getSelectedMsg(cc.getColorCode() + T.t(cc.getLanguageKey()))).player(p);
                        // Stored without '&', matching the single-code branch of the lore above,
                        // which adds it back.
                        this.user.setChatColor(cc.getColorCode().replace("&", ""));
                    } else EZMessage.text(T.t("GUI_NO_ACCESS")).player(p);

                    // Every GUI type whose name contains CLOSE closes after a click, whether or
                    // not permission was granted.
                    if(EZColors.getGUIType().name().contains("CLOSE"))
                        p.closeInventory();
                });

            }, cc.getLocMain().toNormal());

        }

        info.button(button -> {
            button.material(XMaterial.BARRIER).name("&4&l" + T.t("COLOR_RESET") + " " + T.t("COLOR"))
                    .lores(T.t("GUI_SET_COLOR_DEFAULT"), "", p.hasPermission("ezcolors.color.reset") ? T.t("GUI_SET_COLOR_DEFAULT_HAS_ACCESS") :
                            T.t("GUI_SET_COLOR_DEFAULT_NO_ACCESS"));

            button.action(action -> {
                // The button is always shown. The reset permission only changes its lore and is
                // checked again here on click.
                if(p.hasPermission("ezcolors.color.reset")) {

                    if(this.user.isColorSet()) {
                        EZMessage.text(T.t("COLOR_SELECTED_DEFAULT_SUCCESSFUL")).player(p);
                        // Null is the unset state, the same value MySQL.getUser gives a row whose
                        // colour is NULL.
                        this.user.setChatColor(null);
                    } else EZMessage.text(T.t("COLOR_SELECTED_DEFAULT_NO_COLOR")).player(p);

                    // Only CLOSE_RESET closes after a reset, unlike colour picks.
                    if(EZColors.getGUIType() == GUIType.CLOSE_RESET)
                        p.closeInventory();
                } else EZMessage.text(T.t("COLOR_RESET_NO_PERM")).player(p);
            });
        }, resetRow, resetColumn);

        // Only hex colours use loreNoColor. Their text above has already gone through colored().
        if(user.isColorSet() && user.getColor().startsWith("#")) {
            // Display only. This head has no action.
            info.button(button -> {
                button.material(XMaterial.PLAYER_HEAD).setSkullTexture(HeadEnum.CHEST.getUrl()).name(T.t("GUI_SELECTED_COLOR_TITLE"))
                        .loreNoColor(color_lore);
            }, 5, 6);
        }else info.button(button -> {
            button.material(XMaterial.PLAYER_HEAD).setSkullTexture(HeadEnum.CHEST.getUrl()).name(T.t("GUI_SELECTED_COLOR_TITLE"))
                    .lore(color_lore);
        }, 5, 6);

        info.button(button -> {
            button.material(XMaterial.NETHER_STAR).name(T.t("GUI_CUSTOM_COLOR_ITEM_TITLE"))
                    .lores(p.hasPermission("ezcolors.color.custom") ? T.t("GUI_CUSTOM_COLOR_ITEM_LORE_HAS_ACCESS") :
                            T.t("GUI_CUSTOM_COLOR_ITEM_LORE_NO_ACCESS"));

            button.action(action -> {
                // The creator button is shown to everyone. Permission is checked only when it is
                // clicked.
                if(!p.hasPermission("ezcolors.color.custom")) {
                    EZMessage.text(T.t("GUI_NO_ACCESS_CUSTOM")).player(p);
                    return;
                }

                // The creator loads its own user and opens a new ChatColorGUI when it closes, so
                // this instance is not reused.
                new ChatColorCreatorGUI(p);
            });
        }, 5, 2);

        // The show permission decides whether the button exists. A click opens the rainbow menu
        // only with ezcolors.color.rainbow, checked through hasPerm("rainbow").
        if(p.hasPermission("ezcolors.showrainbow")) {

            info.button(button -> {
                button.material(XMaterial.PLAYER_HEAD).name("&4&l" + ChatColor.createNiceRainbowChat(T.t("COLOR_RAINBOW"), false, true)).setSkullTexture(HeadEnum.RAINBOW.getUrl())
                        .lores(T.t("COLOR_RAINBOW_SELECT"), "", hasPerm("rainbow") ? T.t("GUI_HAS_ACCESS") : T.t("GUI_NO_ACCESS"));

                button.action(action -> {

                    if(hasPerm("rainbow")) {
                        new RainbowColorGUI(p);
                    } else EZMessage.text(T.t("GUI_NO_ACCESS")).player(p);

                    if(EZColors.getGUIType().name().contains("CLOSE"))
                        p.closeInventory();

                });
            }, 3, 1);

        }

        // Uses slot (5,4). Reset leaves that slot for any player with showlanguage, but a player
        // with only showrainbow also moves reset to (3,7), leaving (5,4) empty.
        if(p.hasPermission("ezcolors.showlanguage")) {

            info.button(button -> {
                button.material(XMaterial.PLAYER_HEAD).name("&9&l" + T.t("GUI_LANGUAGE_TITLE")).setSkullTexture(HeadEnum.GLOBE.getUrl());

                button.action(action -> {
                    new LanguagesGUI(p, true);
                });
            }, 5, 4);

        }
    }

    public String getSelectedMsg(String color) {
        // The (?i) flag matches {color}, {Color} or {COLOR}. For example, "Now {Color}" with
        // "&cRed" gives "Now &cRed".
        return T.t("COLOR_SELECTED").replaceAll("(?i)\\{color}", color);
    }

    public String getSelectedGUIMsg(String color) {
        // Reads GUI_SET_COLOR, while the creator's version reads GUI_ADD_CUSTOM_COLOR with a
        // case-sensitive replace.
        return T.t("GUI_SET_COLOR").replaceAll("(?i)\\{color}", color);
    }

    public boolean hasPerm(String color) {
        // For example, "Rainbow" checks "ezcolors.color.rainbow".
        return p.hasPermission("ezcolors.color." + color.toLowerCase());
    }
}
