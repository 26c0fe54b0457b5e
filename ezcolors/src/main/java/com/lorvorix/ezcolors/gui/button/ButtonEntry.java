/*
 * Fills in the Button passed to it, such as its item and click actions.
 */
package com.lorvorix.ezcolors.gui.button;

public interface ButtonEntry {

    void button(Button button);

}
