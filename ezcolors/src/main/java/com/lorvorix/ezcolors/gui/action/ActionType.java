package com.lorvorix.ezcolors.gui.action;

import org.bukkit.event.inventory.ClickType;

/**
 * The kind of click made on a button.
 */
public enum ActionType {

    LEFT,
    RIGHT,
    SHIFT_LEFT,
    SHIFT_RIGHT,
    MIDDLE,
    OTHER;

    public static ActionType fromClickType(ClickType type) {
        // Any other click (number key, drop, double click...) is OTHER.
        return switch (type) {
            case LEFT -> LEFT;
            case RIGHT -> RIGHT;
            case SHIFT_LEFT -> SHIFT_LEFT;
            case SHIFT_RIGHT -> SHIFT_RIGHT;
            case MIDDLE -> MIDDLE;
            default -> OTHER;
        };
    }

}
