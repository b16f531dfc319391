/*
 * Singleton whose opt-out flag starts false and has no setter in this class.
 */
package consent;

public class ConsentManager {
    private static final ConsentManager instance = new ConsentManager();
    private boolean optedOut = false;

    public static ConsentManager getInstance() {
        return instance;
    }

    public boolean isOptedOut() {
        return optedOut;
    }
}
