/*
 * Builds a two-entry JSON object from a name and an integer count.
 */
package json;

import codec.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class StringIntBody extends JsonBody {

    String name;
    int count;

    public StringIntBody(String name, int count) {
        this.name = name;
        this.count = count;
    }

    @Override
    public JSONObject toJson() {

        JSONObject object = new JSONObject();
        try {
            // A null name leaves its entry out. count is always written, so a zero still appears.
            object.put(StringDecoder.decode(new byte[]{}, ""), name);
            object.put(StringDecoder.decode(new byte[]{}, ""), count);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
