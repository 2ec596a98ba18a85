/*
 * Holds one permission name constant, grouped under a nested permission class.
 */
package com.norlarex.diancaibao;

public final class Manifest { 
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.norlarex.diancaibao.permission.JPUSH_MESSAGE";
    }
}
