// Stand-in for osmdroid's org.osmdroid.util.MyMath: the non-negative modulo used to wrap tile indices.
package org.osmdroid.util;

public class MyMath {
    public static int mod(int number, int modulus) {
        return Math.floorMod(number, modulus);
    }
}
