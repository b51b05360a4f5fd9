/*
 * Holds the custom permission name string for this app's package.
 */
package com.minotix.main;

public final class Manifest {
    public static final class permission {
        public static final String main="getui.permission.GetuiService.com.minotix.main";
    }

}
