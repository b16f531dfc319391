/*
 * Request body carrying a list of id strings.
 */
package request;

import java.util.List;

public class AdRequest {
    public List<String> ids;
}
