/*
 * Holds one custom permission name as a compile-time string constant.
 */
package com.bellalia;

public final class Manifest {
    public static final class permission {
        public static final String bellalia=
                "getui.permission.GetuiService.com.bellalia";
    }
}
