package com.lorvorix.ezcolors.gui;

public interface BackAction {

    /**
     * Callback taking no arguments and returning nothing.
     */
    void run();

}
