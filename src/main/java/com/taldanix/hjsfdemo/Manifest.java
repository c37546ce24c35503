/*
 * Holds the app's custom push-message permission name as a constant.
 */
package com.taldanix.hjsfdemo;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.taldanix.hjsfdemo.permission.JPUSH_MESSAGE";
    }
}
