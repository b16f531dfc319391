/*
 * A body whose toJson returns null, so callers must handle a null object.
 */
package json;

import org.json.JSONObject;

public class NullBody extends JsonBody {
    @Override
    public JSONObject toJson() {
        return null;
    }
}
