/*
 * Click callback for a menu button; receives the kind of click that fired it.
 */
package com.lorvorix.ezcolors.gui.action;

public interface Action {

    void run(ActionType clickType);

}
