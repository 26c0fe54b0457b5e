/*
 * Pageable menu that lists the language manager's languages and lets a player switch the active
 * one, search by full or short name, sort A-Z or Z-A, and refresh languages. construct sets up the
 * title, sorts, objects, search and refresh button. button marks the active language and makes the
 * others clickable. refreshLanguages downloads languages off the server thread and then reloads
 * them on it. Closing the menu always opens ChatColorGUI.
 */
package com.lorvorix.ezcolors.guis;

import com.lorvorix.ezcolors.EZColors;
import com.lorvorix.ezcolors.animations.Animation;
import com.lorvorix.ezcolors.color.EZMessage;
import com.lorvorix.ezcolors.gui.button.Button;
import com.lorvorix.ezcolors.gui.gui.PageableSmallGUI;
import com.lorvorix.ezcolors.gui.info.PageableSmallGUIInfo;
import com.lorvorix.ezcolors.gui.sort.SearchCheck;
import com.lorvorix.ezcolors.gui.sort.Sort;
import com.lorvorix.ezcolors.language.Language;
import com.lorvorix.ezcolors.language.T;
import com.lorvorix.ezcolors.languages.OnlineLanguagesManager;
import com.lorvorix.ezcolors.versions.XMaterial;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class LanguagesGUI extends PageableSmallGUI<Language> {

    /**
     * Decides whether construct registers a back action leading to ChatColorGUI.
     */
    private final boolean back;

    public LanguagesGUI(Player p, boolean back) {
        super(p);

        this.back = back;
    }

    @Override
    protected void construct(PageableSmallGUIInfo<Language> info) {
        info.title(EZMessage.text(T.t("GUI_LANGUAGE_TITLE")).colored());

        if (back)
            info.back(() -> new ChatColorGUI(p));

        Sort<Language> sortAZ = new Sort<>("Alphabetical", "&aA-Z", "Sorts alphabetically from A to Z.", Comparator.comparing(Language::getName));
        // Both sorts compare by getName; Z-A is the A-Z comparator reversed.
        Sort<Language> sortZA = new Sort<>("Reverse Alphabetical", "&aZ-A", "Sorts from Z to A.", Comparator.comparing(Language::getName).reversed());
        sort(new ArrayList<>(Arrays.asList(sortAZ, sortZA)));

        info.objects(T.getLanguageManager().getLanguages());
        info.searchCheck(new SearchCheck<Language>() {
            @Override
            public String[] getSearchableText(Language language) {
                // A search can match either the full name or the short name.
                return new String[]{language.getName(), language.getShortName()};
            }
        });

        // The refresh button sits at (5, 4), alongside the paged entries.
        info.button(this::refreshLanguages, 5, 4);
    }

    public void refreshLanguages(Button button) {
        button.material(XMaterial.SLIME_BALL).name(Animation.flashing("&b&l", 30, "&f&l", 10, T.t("GUI_LANGUAGE_LANGUAGE_REFRESH_TITLE"))).lores(T.tN("GUI_LANGUAGE_LANGUAGE_REFRESH_DESC", "f"));

        // The download runs off the server thread; the rest runs back on it once the download ends.
        button.action(actionType -> Bukkit.getScheduler().runTaskAsynchronously(EZColors.getInstance(), () -> {
            // The result is captured here so that the task queued back on the server thread can
            // branch on it.
            boolean success = OnlineLanguagesManager.getLanguagesAndDownload();

            Bukkit.getScheduler().runTask(EZColors.getInstance(), () -> {
                // When the download fails, bundled locale files are saved instead, so the check
                // below still has files to read.
                if (!success) {
                    EZMessage.text("%prefix% &cFailed to download languages online. Fetching local languages! (These may be outdated)").console();
                    EZColors.saveAllLocales(true, "en", "uken", "de", "es", "it", "zh", "nl", "sr", "id", "th", "ua");
                }

                // Runs on both paths, so the manager reloads from whatever files exist after the
                // download or the fallback.
                T.getLanguageManager().checkLanguages();
                EZMessage.text(T.t("GUI_LANGUAGE_LANGUAGE_REFRESH_MSG")).player(p);
            });
        }));
    }

    @Override
    protected void button(Button button, Language lang) {
        // The active language is found by a case-insensitive match of the manager's language
        // against the short name. Only other entries get a click action, so clicking the active
        // one does nothing.
        if (T.getLanguageManager().getLanguage().equalsIgnoreCase(lang.getShortName())) {
            button.material(XMaterial.FILLED_MAP).name("&b&l" + lang.getName() + " &8(&f" + lang.getConfigName() + "&8)").loreLine("&f" + T.t("GUI_LANGUAGE_LANGUAGE_ENABLED_DESC").replace("{Language}", lang.getName()));
        } else {
            button.material(XMaterial.MAP).name("&b&l" + lang.getName() + " &8(&f" + lang.getConfigName() + "&8)").loreLine("&f" + T.t("GUI_LANGUAGE_LANGUAGE_DISABLED_DESC").replace("{Language}", lang.getName()));

            button.action(actionType -> {
                // Unfinished languages are never applied; the player gets a message instead.
                if (lang.isFinished()) {
                    T.getLanguageManager().setLanguage(lang.getShortName());
                } else {
                    EZMessage.text(T.t("GUI_LANGUAGE_LANGUAGE_NOT_FINISHED_MSG")).player(p);
                }
            });
        }
    }

    @Override
    public void onClose(Inventory inventory) {
        new ChatColorGUI(p);
    }
}
