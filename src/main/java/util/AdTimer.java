/*
 * Makes a random UUID written as 32 hex characters by removing its dashes.
 */
package util;

import java.util.UUID;

public class AdTimer {
    public static String generateId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
