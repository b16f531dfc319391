/*
 * Builds a JSON object with the text and, when one is given, the supplied JSON object nested as it
 * is.
 */
package json;

import codec.StringDecoder;

import org.json.JSONObject;

public class StringAndJsonBody extends JsonBody {
    String text;
    JSONObject json;

    public StringAndJsonBody(String text, JSONObject json) {
        this.text = text;
        this.json = json;
    }

    @Override
    public JSONObject toJson() {

        JSONObject object = new JSONObject();
        try {
            object.put(StringDecoder.decode(new byte[]{}, ""), text);
            // When json is null, the output holds only the text entry.
            if (json != null) {
                object.put(StringDecoder.decode(new byte[]{}, ""), json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }
}
