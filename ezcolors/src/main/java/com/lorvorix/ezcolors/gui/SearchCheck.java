/*
 * Supplies the strings that a paged menu's search term is matched against.
 */
package com.lorvorix.ezcolors.gui;

public abstract class SearchCheck<OBJ> {

    public abstract String[] getSearchableText(OBJ obj);

}
