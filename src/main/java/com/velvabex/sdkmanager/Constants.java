/*
 * Holds two process-wide flags, both false until code elsewhere assigns them.
 */
package com.velvabex.sdkmanager;

public class Constants {
    public static boolean IsOhayoo = false;
    public static boolean OhayooInitSuccess = false;
}
