/*
 * Lets a player build a multi-color chat color from up to nine color heads in a six-row menu, or
 * enter one hex color through an anvil prompt. Each clicked color is kept in colors as a
 * "name;languageKey" entry and shown back in row 5. finish turns the entries into a ';'-joined
 * list of '&' codes and stores it on the player's ChatColorUser. construct reads colors and hex
 * each time it runs, so the buttons it lays out show their state at that moment. The back button,
 * closing the menu and finishing with no colors all lead to ChatColorGUI.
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
     * Counts construct calls; when the count passes 20, the cached user and the random hex are
     * refreshed and counting restarts from zero.
     */
    private int rebuilds;

    private ChatColorUser user;

    /**
     * Picked colors in click order, capped at nine by addCustomColor so that each one fits a slot
     * of row 5.
     */
    private List<String> colors;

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

        // The counter is incremented before the check, so starting from 0 the refresh runs on the
        // 21st call, when rebuilds reaches 21.
        rebuilds++;
        if (rebuilds > 20) {
            user = EZColors.getStorage().getUser(p.getUniqueId());
            setRandomHex();
            rebuilds = 0;
        }

        String[] list = T.tN("GUI_COLOR_FINISH_LORE", "7");

        // Each lore line has {CustomColor} replaced by the preview from getCustomColor, so the
        // finish button shows the colors picked so far.
        List<String> finish_lore = Arrays.stream(list).map((s) -> s.replace("{CustomColor}", getCustomColor())).collect(Collectors.toList());

        for (ChatColorEnum cc : ChatColorEnum.values()) {
            if (!cc.shouldShowInCreator()) continue;

            info.button((button) -> {
                button.material(XMaterial.PLAYER_HEAD).name(cc.getColorCode() + "&l" + T.t(cc.getLanguageKey()))
                        .lores(getSelectedGUIMsg(T.t(cc.getLanguageKey())), "", hasPerm(cc.getPermission()) ? T.t("GUI_HAS_ACCESS_CUSTOM") : T.t("GUI_NO_ACCESS"))
                        .setSkullTexture(cc.getHeadEnum().getUrl());

                button.action((action) -> {
                    if (hasPerm(cc.getPermission())) {
                        // The entry keeps the color name, used later for the code and the head
                        // texture, and the language key, used for the row-5 name; once nine are
                        // held nothing is added or announced.
                        if (addCustomColor(cc.getColorName() + ";" + cc.getLanguageKey())) {
                            EZMessage.text(getAddedColorMsg(cc.getColorCode() + T.t(cc.getLanguageKey()))).player(p);
                        }
                    } else {
                        EZMessage.text(T.t("COMMAND_NO_ACCESS")).player(p);
                    }
                });
            }, cc.getLocCreator().toNormal());
        }

        info.button((button) -> {
            button.material(XMaterial.BARRIER).name("&4&l" + T.t("COLOR_RESET") + " " + T.t("COLOR"))
                    .lores(T.t("RESET_CUSTOM_COLORS_LIST"));

            button.action((action) -> {
                // Replaces the list with a new empty one; the row-5 heads and the preview are
                // drawn from colors in construct.
                colors = new ArrayList<>();
            });
        }, 3, 3);

        info.button((button) -> {
            button.material(XMaterial.EMERALD_BLOCK).name("&a&l" + T.t("GUI_COLOR_FINISH")).lore(finish_lore);

            button.action((action) -> {
                // finish saves nothing for an empty list, so an empty finish only returns to the
                // main menu, while a non-empty one saves and confirms.
                finish();
                if (colors.size() > 0) EZMessage.text(T.t("GUI_FINISH_CUSTOM_COLOR")).player(p);
                if (colors.size() == 0) new ChatColorGUI(p);
            });
        }, 3, 5);

        info.button((button) -> {
            button.material(XMaterial.OAK_SIGN).name("&a&l" + T.t("GUI_COLOR_BACK")).lores("&7" + T.t("GUI_COLOR_BACK_LORE"));

            button.action((action) -> {
                new ChatColorGUI(p);
            });
        }, 3, 4);

        // Slot i of row 5 holds entry i, and clicking it removes that index; index is copied
        // because the lambda needs an effectively final value.
        for (int i = 0; i < 9; i++) {
            if (colors.size() > i) {
                String color = colors.get(i);
                String name = color.split(";")[0];
                String key = color.split(";")[1];
                int index = i;

                String code = ChatColor.getChatColor(name);

                info.button((button) -> {
                    button.material(XMaterial.PLAYER_HEAD).name("&r" + "&" + code + "&l" + T.t(key)).lores(T.tN("GUI_CUSTOM_COLOR_LORE", "7"))
                            .setSkullTexture(HeadEnum.getByName(name).getUrl());

                    button.action((action) -> {
                        removeCustomColor(index);
                    });
                }, 5, i);
            }
        }

        // Shown only from 1.16 on, with ezcolors.color.hex, and while no colors are picked; with
        // an empty list row 5 has no entry heads, so this button never shares slot (5,4) with
        // entry 4.
        if (EZColors.getVersion().isAboveOrEqual(MinecraftVersion.V1_16_R1)) {
            if (colors.size() == 0 && p.hasPermission("ezcolors.color.hex")) {
                info.button((button) -> {
                    button.material(XMaterial.PLAYER_HEAD).name(EZMessage.text("&f" + hex + "&l").colored() + T.t("COLOR_HEX_SELECT_TITLE"))
                            .lores(T.tN("COLOR_HEX_SELECT_LORE", "7")).setSkullTexture(HeadEnum.OCTOTHROPE.getUrl());

                    button.action((click) -> {
                        createHex();
                    });
                }, 5, 4);
            }
        }
    }

    public void setRandomHex() {
        hex = ChatColor.getRandomHex(true);
    }

    public String getCustomColor() {
        // An empty list yields the NO_COLOR_SET text; otherwise each name is mapped to its code
        // with an '&' prefix and applied to the example text by createCustomChat.
        if (colors.size() == 0) return T.t("NO_COLOR_SET");

        List<String> codes = new ArrayList<>();

        for (String c : colors) {
            String name = c.split(";")[0];
            String code = ChatColor.getChatColor(name);
            codes.add("&" + code);
        }

        return ChatColor.createCustomChat(T.t("GUI_CUSTOM_COLOR_EXAMPLE"), codes);
    }

    public void finish() {
        if (colors.size() == 0) return;

        List<String> codes = new ArrayList<>();

        for (String c : colors) {
            String name = c.split(";")[0];
            String code = ChatColor.getChatColor(name);
            codes.add("&" + code);
        }

        // If getChatColor returned "c" and "e" for two entries, the stored color becomes "&c;&e",
        // the form ChatColorGUI splits back into names.
        String finishColor = String.join(";", codes);

        user.setChatColor(finishColor);
    }

    public void createHex() {
        new AnvilGUI.Builder().onClose((player) -> {
            // Return to the main color menu.
            if (EZColors.getGUIType() == GUIType.NORMAL) new ChatColorGUI(p);
        }).onComplete((player, text) -> {
            // Accepts '#' plus exactly six hex digits in either case, such as "#1a2B3c"; "1a2b3c"
            // or "#12345" gets the incorrect-value text and the anvil stays open.
            if (text.matches("#[0-9A-Fa-f]{6}")) {
                // The user is fetched again here rather than taken from the cached field, and the
                // hex string itself becomes the chat color.
                ChatColorUser user = EZColors.getStorage().getUser(p.getUniqueId());
                user.setChatColor(text);

                // {color} is matched case-insensitively and replaced by a colored preview of the
                // hex followed by the hex text.
                p.sendMessage(EZMessage.text(T.t("COLOR_SELECTED")).colored().replaceAll("(?i)\\{color}", EZMessage.text("{"+text+"}").colored() + text));

                return AnvilGUI.Response.close();
            }

            return AnvilGUI.Response.text(T.t("COLOR_HEX_CUSTOM_INCORRECT"));
        })
                .text(T.t("COLOR_HEX_CUSTOM_VALUE")) // Sets the Text of the paper item in the anvil and the rename text on opening
                .item(XMaterial.PAPER.parseItem()) // Use a custom item for the first slot item
                .title(T.t("COLOR_HEX_CUSTOM")) // Set the title/name of the inventory
                .plugin(EZColors.getInstance()) // Set the plugin instance
                .open(p); // Open the inventory for the player specified
    }

    public boolean addCustomColor(String color) {
        // Nine matches the slots of row 5; a tenth pick is refused with a message and false.
        if (colors.size() >= 9) {
            EZMessage.text("%prefix% &7Sorry, but there's a max of 9 colors!").player(p);
            return false;
        }
        colors.add(color);
        return true;
    }

    public boolean removeCustomColor(int i) {
        try {
            // remove(int) removes by position; an index past the end is caught and reported as
            // false.
            colors.remove(i);
            return true;
        } catch (IndexOutOfBoundsException ex) {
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
        // Builds ezcolors.color. plus the lower-cased name, so "Red" checks ezcolors.color.red.
        return p.hasPermission("ezcolors.color." + color.toLowerCase());
    }
}
