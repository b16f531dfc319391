/*
 * Request model with an ad id, a string parameter map and a path.
 */
package request;

import java.util.Map;

public class AdRequestParams {
    public int adId;
    public Map<String, String> params;
    public String path;
}
