package app.lifecycle;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public final class LifecycleObservers {
    /**
     * Lifecycle.Event.ON_CREATE
     *
     * @param defaultLifecycleObserver   DefaultLifecycleObserver 实例
     * @param lifecycleOwner LifecycleOwner
     */
    public static void onCreate(DefaultLifecycleObserver defaultLifecycleObserver, @NonNull LifecycleOwner lifecycleOwner) {

    }

    /**
     * Lifecycle.Event.ON_START
     *
     * @param defaultLifecycleObserver   DefaultLifecycleObserver 实例
     * @param lifecycleOwner LifecycleOwner
     */
    public static void onStart(DefaultLifecycleObserver defaultLifecycleObserver, @NonNull LifecycleOwner lifecycleOwner) {

    }

    /**
     * Lifecycle.Event.ON_RESUME
     *
     * @param defaultLifecycleObserver   DefaultLifecycleObserver 实例
     * @param lifecycleOwner LifecycleOwner
     */
    public static void onResume(DefaultLifecycleObserver defaultLifecycleObserver, @NonNull LifecycleOwner lifecycleOwner) {

    }

    /**
     * Lifecycle.Event.ON_PAUSE
     *
     * @param defaultLifecycleObserver   DefaultLifecycleObserver 实例
     * @param lifecycleOwner LifecycleOwner
     */
    public static void onPause(DefaultLifecycleObserver defaultLifecycleObserver, @NonNull LifecycleOwner lifecycleOwner) {

    }

    /**
     * Lifecycle.Event.ON_STOP
     *
     * @param defaultLifecycleObserver   DefaultLifecycleObserver 实例
     * @param lifecycleOwner LifecycleOwner
     */
    public static void onStop(DefaultLifecycleObserver defaultLifecycleObserver, @NonNull LifecycleOwner lifecycleOwner) {

    }

    /**
     * Lifecycle.Event.ON_DESTROY
     *
     * @param defaultLifecycleObserver   DefaultLifecycleObserver 实例
     * @param lifecycleOwner LifecycleOwner
     */
    public static void onDestroy(DefaultLifecycleObserver defaultLifecycleObserver, @NonNull LifecycleOwner lifecycleOwner) {

    }
}
