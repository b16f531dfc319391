/*
 * Builds a JSON object from two strings, each under its own key from StringDecoder.
 */
package json;

import codec.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class StringPairBody extends JsonBody {

    String first;
    String second;

    public StringPairBody(String first, String second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public JSONObject toJson() {

        JSONObject object = new JSONObject();
        try {
            // A null string removes its entry rather than storing a JSON null, so the object can
            // have zero, one or two entries.
            object.put(StringDecoder.decode(new byte[]{}, ""), first);
            object.put(StringDecoder.decode(new byte[]{}, ""), second);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
