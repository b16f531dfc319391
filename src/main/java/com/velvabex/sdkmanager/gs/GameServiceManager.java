/*
 * Holds at most one game-service, one archive and one account adapter in static fields, and starts
 * them together. The game-service adapter is found by loading a known class by name. The archive
 * and account adapters exist only after their regist methods run, so those calls must come before
 * init for those adapters to be started. The getters return the stored instances, or null when
 * none was created.
 */
package com.velvabex.sdkmanager.gs;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.velvabex.sdkmanager.KLog;

import java.util.HashSet;
import java.util.Set;

public class GameServiceManager {
    public static class InitCallback {
        public void onResult(boolean success, String result){}
    }

    private static final String LOG_TAG = "GameServiceManager";
    /**
     * Set by reflection or by registGameServiceAdapter; stays null when no candidate class could
     * be instantiated.
     */
    private static GameServiceAdapter gameServiceAdapter = null;
    private static GameArchiveAdapter gameArchiveAdapter = null;
    private static GameAccountAdapter gameAccountAdapter = null;

    /**
     * Runs only while no service adapter exists, so repeated init calls keep the first instance.
     * It stops at the first candidate class found on the classpath; a missing class is logged and
     * the next name is tried.
     */
    private static void loadGameServiceAdapter() {
        if(null == gameServiceAdapter) {
            Set<String> classNameSet = new HashSet<>();
            classNameSet.add("com.velvabex.huawei.hmshelper.HMSGameService"); /* 华为 */
            for (String className: classNameSet) {
                try {
                    Class<?> clazz = Class.forName(className);
                    registGameServiceAdapter(clazz);
                    return;
                } catch (ClassNotFoundException e) {
                    KLog.i(LOG_TAG,e.toString());
                }
            }
        }
    }

    /**
     * Each adapter that is present gets its own callback, which logs the outcome under that
     * service's label.
     */
    public static void init(Activity activity, final InitCallback initCallback) {
        loadGameServiceAdapter();
        if(gameServiceAdapter != null)
            gameServiceAdapter.init(activity, new InitCallback() {
                @Override
                public void onResult(boolean status, String result) {
                    KLog.d(LOG_TAG, "Init GameService %s %s", status ? "success" : "fail", result);
                }
            });

        if(gameArchiveAdapter != null)
            gameArchiveAdapter.init(activity, new InitCallback() {
                @Override
                public void onResult(boolean status, String result) {
                    KLog.d(LOG_TAG, "Init GameArchive service %s, %s", status ? "success" : "fail", result);
                }
            });

        if(gameAccountAdapter != null)
            gameAccountAdapter.init(activity, new InitCallback() {
                @Override
                public void onResult(boolean status, String result) {
                    KLog.d(LOG_TAG, "Init GameAccount service %s, %s", status ? "success" : "fail", result);
                }
            });
    }

    /**
     * Needs an accessible no-argument constructor; if construction fails, the stack trace is
     * printed and the previous adapter, possibly null, is kept.
     */
    public static void registGameAccountAdapter(@NonNull Class<? extends GameAccountAdapter> clazz) {
        try {
            gameAccountAdapter = clazz.newInstance();
        } catch (IllegalAccessException | InstantiationException e) {
            e.printStackTrace();
        }
    }

    public static void registGameArchiveAdapter(@NonNull Class<? extends GameArchiveAdapter> clazz) {
        try {
            gameArchiveAdapter = clazz.newInstance();
        } catch (IllegalAccessException | InstantiationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts any class and casts the new instance, so the class must implement
     * GameServiceAdapter.
     */
    public static void registGameServiceAdapter(@NonNull Class<?> clazz) {
        try {
            gameServiceAdapter = (GameServiceAdapter) clazz.newInstance();
        } catch (IllegalAccessException | InstantiationException e) {
            e.printStackTrace();
        }
    }

    public static GameAccountAdapter getGameAccountManager() {
        return gameAccountAdapter;
    }

    public static GameArchiveAdapter getGameArchiveManager() {
        return gameArchiveAdapter;
    }
}
