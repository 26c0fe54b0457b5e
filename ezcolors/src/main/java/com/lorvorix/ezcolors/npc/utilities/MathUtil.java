/*
 * Static helper that multiplies a value by itself, so 3 gives 9.
 */
package com.lorvorix.ezcolors.npc.utilities;

public class MathUtil {

    public static double square(double val){
        return val*val;
    }
}
