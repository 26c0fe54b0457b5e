/*
 * Callback with no arguments, run through its single run method.
 */
package com.lorvorix.ezcolors.gui.action;

public interface BackAction {

    void run();

}
