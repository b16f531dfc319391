/*
 * Single-method callback that is handed a PreferenceEditor named extras.
 */
package preferences;

public interface VisitArgumentListener {

    void onCollectLatestVisitArgument(PreferenceEditor extras);

}
