/*
 * Contract for a persistent store of typed preference values that can be loaded, saved, committed,
 * cleared in parts or wholly, and copied into an Intent as extras.
 */
package preferences;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

public interface PreferenceStore {

    /**
     * SharedPrefsStore returns this from getVersion and getLevel when no value is stored.
     */
    int NO_VERSION = -1;

    @Nullable
    Map<String, PreferenceEditor.TypedValue> loadAll();

    void clearMarked();

    void clearExtras();

    void clearAll();

    void putIntentExtras(@NonNull Intent intent);

    void commitValues(int mostRecentVal, @Nullable Map<String, PreferenceEditor.TypedValue> values);

    int getVersion();

    int getLevel();

    void saveValues(int mostRecentValue, @Nullable Map<String, PreferenceEditor.TypedValue> values);
}
