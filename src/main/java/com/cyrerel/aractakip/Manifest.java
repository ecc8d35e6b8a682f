/*
 * Exposes the app's custom C2D_MESSAGE permission name as a constant.
 */
package com.cyrerel.aractakip;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.cyrerel.aractakip.permission.C2D_MESSAGE";
    }
}
