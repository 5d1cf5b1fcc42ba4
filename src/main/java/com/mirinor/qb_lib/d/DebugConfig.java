package com.mirinor.qb_lib.d;

/** When true, the library logs the ad position server's replies. */
public class DebugConfig {
    public static boolean debug;
}
