/*
 * Base type whose subclasses each build a JSON object from their fields.
 */
package json;

import org.json.JSONObject;

public abstract class JsonBody {
    abstract public JSONObject toJson();
}
