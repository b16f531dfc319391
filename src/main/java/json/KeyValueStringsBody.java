/*
 * Puts a key string and a value string into a two-entry JSON object, each under a key from
 * StringDecoder.
 */
package json;

import codec.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyValueStringsBody extends JsonBody {

    String key;
    String value;

    public KeyValueStringsBody(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public JSONObject toJson() {

        JSONObject object = new JSONObject();
        try {
            // A null key or value drops that entry, since put with null removes it.
            object.put(StringDecoder.decode(new byte[]{}, ""), key);
            object.put(StringDecoder.decode(new byte[]{}, ""), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
