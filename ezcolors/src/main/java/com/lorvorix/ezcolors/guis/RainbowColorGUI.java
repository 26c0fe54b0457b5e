/*
 * Shows a three-row menu of three player-head buttons, one per rainbow chat style, each named with
 * a preview of that style. A click sends the player a confirmation and stores that style's key on
 * their ChatColorUser record. The previews and the record load in the constructor and reload
 * periodically in construct; closing the menu constructs a ChatColorGUI for the same player.
 */
package com.lorvorix.ezcolors.guis;

import com.lorvorix.ezcolors.EZColors;
import com.lorvorix.ezcolors.color.EZMessage;
import com.lorvorix.ezcolors.gui.gui.GUI;
import com.lorvorix.ezcolors.gui.info.GUIInfo;
import com.lorvorix.ezcolors.guis.head.HeadEnum;
import com.lorvorix.ezcolors.language.T;
import com.lorvorix.ezcolors.storage.ChatColorUser;
import com.lorvorix.ezcolors.types.color.ChatColor;
import com.lorvorix.ezcolors.versions.XMaterial;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class RainbowColorGUI extends GUI {

    /**
     * The click actions read this field when they run, not when the button is built, so a reload
     * in construct also changes which record later clicks update.
     */
    private ChatColorUser user;

    /**
     * Counts calls to construct since the last reload; starting from 0, the call that raises it to
     * 21 runs the reload and sets it back to 0.
     */
    private int rebuilds = 0;

    /**
     * Cached previews, one per style, so each build reuses them instead of generating the colored
     * text again.
     */
    private String rainbow;
    private String rainbow2;
    private String rainbow3;

    public RainbowColorGUI(Player p) {
        super(p);
        user = EZColors.getStorage().getUser(p.getUniqueId());
        rainbow = ChatColor.createRainbowChatBold(T.t("RAINBOW_GUI_RAINBOW1_TITLE"));
        rainbow2 = ChatColor.createNiceRainbowChat(T.t("RAINBOW_GUI_RAINBOW2_TITLE"), false, true);
        rainbow3 = ChatColor.createRainbowChatHex(T.t("RAINBOW_GUI_RAINBOW3_TITLE"), false, true);
    }

    @Override
    protected void construct(GUIInfo info) {
        info.title(T.t("RAINBOW_GUI_TITLE"));
        info.rows(3);

        rebuilds++;

        // Refresh the user and the animated titles every 20 rebuilds
        if (rebuilds > 20) {
            user = EZColors.getStorage().getUser(p.getUniqueId());
            rainbow = ChatColor.createRainbowChatBold(T.t("RAINBOW_GUI_RAINBOW1_TITLE"));
            rainbow2 = ChatColor.createNiceRainbowChat(T.t("RAINBOW_GUI_RAINBOW2_TITLE"), false, true);
            rainbow3 = ChatColor.createRainbowChatHex(T.t("RAINBOW_GUI_RAINBOW3_TITLE"), false, true);

            rebuilds = 0;
        }

        info.button(button -> {
            button
                    .material(XMaterial.PLAYER_HEAD)
                    .setSkullTexture(HeadEnum.RAINBOW.getUrl())
                    .name("&r" + rainbow)
                    .lores(T.tN("RAINBOW_GUI_RAINBOW1_LORE", "7"));

            button.action(action -> {
                // The confirmation always renders the style name with createNiceRainbowChat,
                // whatever style this button previews; the stored string is the key for the style.
                EZMessage.text(getSelectedMsg(ChatColor.createNiceRainbowChat(T.t("COLOR_RAINBOW")))).player(p);
                user.setChatColor("Rainbow");
            });
        }, 1, 2);

        info.button(button -> {
            button
                    .material(XMaterial.PLAYER_HEAD)
                    .setSkullTexture(HeadEnum.RAINBOW2.getUrl())
                    .name("&r" + rainbow2)
                    .lores(T.tN("RAINBOW_GUI_RAINBOW2_LORE", "7"));

            button.action(action -> {
                EZMessage.text(getSelectedMsg(ChatColor.createNiceRainbowChat(T.t("COLOR_CLEAN_RAINBOW")))).player(p);
                user.setChatColor("Rainbow2");
            });
        }, 1, 6);

        info.button(button -> {
            button
                    .material(XMaterial.PLAYER_HEAD)
                    .setSkullTexture(HeadEnum.RAINBOW3.getUrl())
                    .name("&r" + rainbow3)
                    .lores(T.tN("RAINBOW_GUI_RAINBOW3_LORE", "7"));

            button.action(action -> {
                EZMessage.text(getSelectedMsg(ChatColor.createNiceRainbowChat(T.t("COLOR_HEX_RAINBOW")))).player(p);
                user.setChatColor("Rainbow3");
            });
        }, 1, 4);
    }

    @Override
    public void onClose(Inventory inventory) {
        new ChatColorGUI(p);
    }

    public String getSelectedMsg(String color) {
        // The (?i) flag makes the placeholder match in any letter case, so {color} and {COLOR} are
        // both replaced, and every occurrence is replaced.
        return T.t("COLOR_SELECTED").replaceAll("(?i)\\{color}", color);
    }

    public String getSelectedGUIMsg(String color) {
        return T.t("GUI_SET_COLOR").replaceAll("(?i)\\{color}", color);
    }
}
