/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.selteria.osmanmir;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.selteria.osmanmir.permission.C2D_MESSAGE";
    }
}
