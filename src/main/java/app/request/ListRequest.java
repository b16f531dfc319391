/*
 * Request body carrying a list of string ids.
 */
package app.request;

import java.util.List;

public class ListRequest {
    public List<String> ids;
}
