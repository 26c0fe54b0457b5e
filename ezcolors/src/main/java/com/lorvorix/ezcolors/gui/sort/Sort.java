/*
 * Holds one named ordering that a pageable menu can offer: an internal name, a display name, a
 * description and the comparator that applies it. Every field is set once in the constructor and
 * never changes.
 */
package com.lorvorix.ezcolors.gui.sort;

import java.util.Comparator;

public class Sort<T> {

    private final String name;
    private final String displayName, description;
    private final Comparator<T> compare;

    public Sort(String name, String displayName, String description, Comparator<T> compare) {
        this.name = name;
        this.description = description;
        this.displayName = displayName;
        this.compare = compare;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDescription() {
        return description;
    }

    public Comparator<T> getCompare() {
        return compare;
    }
}
