/*
 * Shows every supported material whose item stays in an inventory slot as a pageable, searchable
 * menu sorted by human-readable name, and hands the clicked material to a subclass. construct
 * builds the list by probing a hidden inventory, and it registers the search text and the back
 * action. button draws each entry and routes its click to choose. Subclasses decide what choosing
 * does through choose and where back leads through onBack.
 */
package com.lorvorix.ezcolors.gui.premade;

import com.lorvorix.ezcolors.animations.Animation;
import com.lorvorix.ezcolors.gui.action.BackAction;
import com.lorvorix.ezcolors.gui.button.Button;
import com.lorvorix.ezcolors.gui.gui.PageableGUI;
import com.lorvorix.ezcolors.gui.info.PageableGUIInfo;
import com.lorvorix.ezcolors.gui.sort.SearchCheck;
import com.lorvorix.ezcolors.versions.XMaterial;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public abstract class MaterialSelectorGUI extends PageableGUI<XMaterial> {

    public MaterialSelectorGUI(Player p) {
        super(p);
    }

    @Override
    protected void construct(PageableGUIInfo<XMaterial> info) {
        info.title("Select a Material");
        info.searchCheck(new SearchCheck<XMaterial>() {
            @Override
            public String[] getSearchableText(XMaterial xMaterial) {
                // A material is found by search only through its human-readable name.
                return new String[] { xMaterial.getHumanName() };
            }
        });

        ArrayList<XMaterial> list = new ArrayList<>();
        // The probe inventory has no holder and is never shown to anyone; slot 0 is reused for
        // every material.
        Inventory inventory = Bukkit.createInventory(null, 9, "Testing");

        // Only keep materials whose item can actually be placed into an inventory
        for(XMaterial xMaterial : XMaterial.values()) {

            if(!xMaterial.isSupported()) continue;
            inventory.setItem(0, xMaterial.parseItem());

            // If the parsed item does not read back from the slot, the material cannot be shown as
            // a button and is skipped.
            if(inventory.getItem(0) == null) continue;
            inventory.setItem(0, null);

            list.add(xMaterial);
        }

        XMaterial[] array = list.toArray(new XMaterial[0]);
        // Sorting by the shown name keeps page order in line with what players read; Arrays.sort
        // on objects is stable, so equal names keep enum order.
        Arrays.sort(array, Comparator.comparing(XMaterial::getHumanName));

        info.objects(array);
        info.back(onBack(p));
    }

    @Override
    protected void button(Button button, XMaterial xMaterial) {
        button.material(xMaterial).name(Animation.wave("&b&l", "&f&l", 3, xMaterial.getHumanName()))
                .lores("&bClick&7 to choose.");

        button.action(action -> {
            // The subclass receives the viewing player together with the clicked material.
            choose(p, xMaterial);
        });
    }

    protected abstract void choose(Player p, XMaterial xMaterial);

    protected abstract BackAction onBack(Player p);
}
