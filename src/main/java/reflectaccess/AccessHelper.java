/*
 * Singleton that turns off Java access checks on a reflected field, so private fields can be read
 * or written.
 */
package reflectaccess;

import java.lang.reflect.Field;

public class AccessHelper {
    private static final AccessHelper instance = new AccessHelper();

    public static AccessHelper getInstance() {
        return instance;
    }

    public void makeAccessible(Field field) {
        field.setAccessible(true);
    }
}
