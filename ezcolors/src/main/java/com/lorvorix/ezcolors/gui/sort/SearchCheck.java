package com.lorvorix.ezcolors.gui.sort;

/**
 * Supplies the texts a paged GUI's search uses for one object.
 */
public abstract class SearchCheck<OBJ> {

    public SearchCheck() {
    }

    /**
     * Gets the searchable texts.
     * @param obj The object.
     * @return The searchable texts.
     */
    public abstract String[] getSearchableText(OBJ obj);
}
