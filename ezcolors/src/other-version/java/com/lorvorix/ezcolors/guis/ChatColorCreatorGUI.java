/*
 * Six-row menu where a player builds a custom chat color from up to nine preset colors, previews
 * it and saves it to their stored user. On 1.16 R1 and newer the player can instead type a hex
 * color into an anvil prompt. The colors list holds "colorName;languageKey" entries. construct
 * draws preset heads, the chosen entries, and the reset, finish, back and hex buttons from it.
 * addCustomColor, removeCustomColor and finish change or read that list. Closing the menu returns
 * to ChatColorGUI.
 */
package com.lorvorix.ezcolors.guis;

import com.lorvorix.ezcolors.EZColors;
import com.lorvorix.ezcolors.anvil.AnvilGUI;
import com.lorvorix.ezcolors.color.EZMessage;
import com.lorvorix.ezcolors.gui.gui.GUI;
import com.lorvorix.ezcolors.gui.info.GUIInfo;
import com.lorvorix.ezcolors.guis.head.ChatColorEnum;
import com.lorvorix.ezcolors.guis.head.HeadEnum;
import com.lorvorix.ezcolors.language.T;
import com.lorvorix.ezcolors.storage.ChatColorUser;
import com.lorvorix.ezcolors.types.GUIType;
import com.lorvorix.ezcolors.types.color.ChatColor;
import com.lorvorix.ezcolors.versions.MinecraftVersion;
import com.lorvorix.ezcolors.versions.XMaterial;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class ChatColorCreatorGUI extends GUI {

    /**
     * Counts construct calls since the stored user and hex preview were last refreshed.
     */
    private int rebuilds;
    /**
     * Cached storage user; finish writes the chosen codes through this reference.
     */
    private ChatColorUser user;
    /**
     * Each entry is "colorName;languageKey"; the name is resolved through ChatColor.getChatColor
     * and HeadEnum.getByName, and the key through T.t.
     */
    private List<String> colors;
    /**
     * Random hex value shown in the hex button's name.
     */
    private String hex;

    public ChatColorCreatorGUI(Player p) {
        super(p);

        setRandomHex();

        rebuilds = 0;

        colors = new ArrayList<>();

        this.p = p;
        user = EZColors.getStorage().getUser(p.getUniqueId());
    }

    @Override
    protected void construct(GUIInfo info) {

        info.title(EZMessage.text(T.t("GUI_COLOR_CUSTOM_TITLE")).colored());

        info.rows(6);

        rebuilds++;

        // After 20 rebuilds (rebuilds reaches 21), the user is re-read from storage, the hex preview
        // is re-rolled, and the counter restarts.
        if(rebuilds > 20) {
            user = EZColors.getStorage().getUser(p.getUniqueId());
            setRandomHex();
            rebuilds = 0;
        }

        String[] list = T.tN("GUI_COLOR_FINISH_LORE", "7");
        // The preview is built once per construct, so the finish lore reflects the list as it
        // stood at that build.
        List<String> finish_lore = Arrays.stream(list).map(s -> s.replace("{CustomColor}", getCustomColor())).collect(Collectors.toList());

        for(ChatColorEnum cc : ChatColorEnum.values()) {

            // Colors not flagged for the creator get no button.
            if(!cc.shouldShowInCreator()) continue;

            info.button(button -> {
                button.material(XMaterial.PLAYER_HEAD).name(cc.getColorCode() + "&l" + T.t(cc.getLanguageKey()))
                        .lores(getSelectedGUIMsg(T.t(cc.getLanguageKey())),
                                "",
                                hasPerm(cc.getPermission()) ? T.t("GUI_HAS_ACCESS_CUSTOM") : T.t("GUI_NO_ACCESS"))
                        .setSkullTexture(cc.getHeadEnum().getUrl());

                button.action(action -> {
                    // Permission is checked again at click time, not only in the lore; without it
                    // the player gets the no-access message.
                    if(hasPerm(cc.getPermission())) {

                        // The entry is stored as "colorName;languageKey"; the confirmation is sent
                        // only if the nine-entry cap let it in.
                        if(addCustomColor(cc.getColorName() + ";" + cc.getLanguageKey()))
                            EZMessage.text(getAddedColorMsg(cc.getColorCode() + T.t(cc.getLanguageKey()))).player(p);

                    } else EZMessage.text(T.t("GUI_NO_ACCESS")).player(p);
                });

            }, cc.getLocCreator().toNormal());

        }

        info.button(button -> {
            button.material(XMaterial.BARRIER).name("&4&l" + T.t("COLOR_RESET") + " " + T.t("COLOR"))
                    .lores(T.t("RESET_CUSTOM_COLORS_LIST"));

            button.action(action -> {
                // Reset replaces the list with an empty one.
                colors = new ArrayList<>();
            });
        }, 3, 3);

        info.button(button -> {
            button.material(XMaterial.EMERALD_BLOCK).name("&a&l" + T.t("GUI_COLOR_FINISH"))
                    .lore(finish_lore);

            button.action(action -> {

                // With no entries, finish writes nothing and the player is sent back to
                // ChatColorGUI; otherwise the player gets a confirmation.
                finish();

                if(colors.size() > 0) {
                    EZMessage.text(T.t("GUI_FINISH_CUSTOM_COLOR")).player(p);
                }

                if(colors.size() == 0)
                    new ChatColorGUI(p);

            });
        }, 3, 5);

        info.button(button -> {
            button.material(XMaterial.OAK_SIGN).name("&a&l" + T.t("GUI_COLOR_BACK"))
                    .lores("&7" + T.t("GUI_COLOR_BACK_LORE"));

            button.action(action -> {
                new ChatColorGUI(p);
            });
        }, 3, 4);

        // Row 5 shows entry i in slot i. For example, three entries fill slots 0 to 2. Clicking
        // one removes it by index, which shifts the later entries left.
        for (int i = 0; i < 9; i++) {

            if(colors.size() > i) {

                String color = colors.get(i);

                String name = color.split(";")[0], key = color.split(";")[1];

                // Copied into a local so the click lambda captures this loop's index.
                int index = i;

                String code = ChatColor.getChatColor(name);

                info.button(button -> {
                    button.material(XMaterial.PLAYER_HEAD).name("&r&" + code + "&l" + T.t(key))
                            .lores(T.tN("GUI_CUSTOM_COLOR_LORE", "7"))
                            .setSkullTexture(HeadEnum.getByName(name).getUrl());

                    button.action(action -> {
                        removeCustomColor(index);
                    });
                }, 5, i);

            }
        }

        // The hex button appears only on 1.16 R1 or newer, with an empty list and the
        // ezcolors.color.hex permission. It takes slot 4 of row 5, which stays free because no
        // entries are drawn there while the list is empty.
        if(EZColors.getVersion().isAboveOrEqual(MinecraftVersion.V1_16_R1)) {
            if(colors.size() == 0 && p.hasPermission("ezcolors.color.hex")) {
                info.button(button -> {
                    button.material(XMaterial.PLAYER_HEAD).name(EZMessage.text("&f" + hex + "&l").colored()
                            + T.t("COLOR_HEX_SELECT_TITLE"))
                            .lores(T.tN("COLOR_HEX_SELECT_LORE", "7"))
                            .setSkullTexture(HeadEnum.OCTOTHROPE.getUrl());

                    button.action(action -> {
                        createHex();
                    });

                }, 5, 4);
            }
        }
    }

    public void setRandomHex() {
        hex = ChatColor.getRandomHex(true);
    }

    /**
     * Returns the no-color text for an empty list; otherwise each entry's name becomes "&" plus
     * its code, and createCustomChat applies these codes to the example text.
     */
    public String getCustomColor() {

        if(colors.size() == 0) {
            return T.t("NO_COLOR_SET");
        }

        List<String> codes = new ArrayList<>();

        for(String c : colors) {

            String name = c.split(";")[0];
            String code = ChatColor.getChatColor(name);

            codes.add("&" +code);

        }

        return ChatColor.createCustomChat(T.t("GUI_CUSTOM_COLOR_EXAMPLE"), codes);
    }

    /**
     * Entries whose codes are X and Y are saved as "&X;&Y", the same codes getCustomColor
     * previews.
     */
    public void finish() {
        if(colors.size() == 0) return;

        List<String> codes = new ArrayList<>();

        for(String c : colors) {

            String name = c.split(";")[0];
            String code = ChatColor.getChatColor(name);

            codes.add("&" +code);

        }

        String finishColor = String.join(";", codes);

        user.setChatColor(finishColor);
    }

    /**
     * Opens an anvil prompt for a hex color. Valid text is saved straight to a freshly looked-up
     * storage user, replacing any custom color. Closing the prompt reopens ChatColorGUI only when
     * the GUI type is NORMAL.
     */
    public void createHex() {

        new AnvilGUI.Builder()
                .onClose(player -> {
                    if(EZColors.getGUIType() == GUIType.NORMAL)
                        new ChatColorGUI(p);
                })
                .onComplete((player, text) -> {

                    // matches needs the whole text to fit: "#1A2b3C" passes, while "1A2B3C" or
                    // "#1A2B3C0" keep the prompt open with an error text.
                    if (!text.matches("#[0-9A-Fa-f]{6}"))
                        return AnvilGUI.Response.text(T.t("COLOR_HEX_CUSTOM_INCORRECT"));

                    ChatColorUser user = EZColors.getStorage().getUser(p.getUniqueId());

                    user.setChatColor(text);

                    // Every {color} placeholder, in any letter case, is replaced by the colored
                    // "{#...}" form followed by the raw hex text.
                    p.sendMessage(EZMessage.text(T.t("COLOR_SELECTED")).colored().replaceAll("(?i)\\{color}", EZMessage.text("{" + text + "}").colored() + text));

                    return AnvilGUI.Response.close();
                })
                .text(T.t("COLOR_HEX_CUSTOM_VALUE"))
                .item(XMaterial.PAPER.parseItem())
                .title(T.t("COLOR_HEX_CUSTOM"))
                .plugin(EZColors.getInstance())
                .open(p);
    }

    public boolean addCustomColor(String color) {
        // Nine entries are the cap, matching the nine preview slots in row 5; a tenth is refused
        // with a message and false.
        if(colors.size() >= 9) {
            EZMessage.text("%prefix% &7Sorry, but there's a max of 9 colors!").player(p);
            return false;
        }
        colors.add(color);
        return true;
    }

    /**
     * An index outside the list returns false instead of throwing.
     */
    public boolean removeCustomColor(int i) {
        try {
            colors.remove(i);
            return true;
        } catch(IndexOutOfBoundsException ex) {
            return false;
        }
    }

    @Override
    public void onClose(Inventory inventory) {
        new ChatColorGUI(p);
    }

    public String getAddedColorMsg(String color) {
        return T.t("COLOR_ADDED_MSG").replace("{Color}", color);
    }

    public String getSelectedGUIMsg(String color) {
        return T.t("GUI_ADD_CUSTOM_COLOR").replace("{Color}", color);
    }

    public boolean hasPerm(String color) {
        // Permission nodes are "ezcolors.color." plus the lowercased name, so "Red" checks
        // "ezcolors.color.red".
        return p.hasPermission("ezcolors.color." + color.toLowerCase());
    }
}
