/*
 * Holds the custom JPush message permission name as a string constant.
 */
package com.dravelia.seller;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.dravelia.seller.permission.JPUSH_MESSAGE";
    }
}
