/*
 * Builds a JSON object holding a name and, when params is non-null, a nested object copied from
 * the map one entry at a time.
 */
package json;

import codec.StringDecoder;

import java.util.Map;

import org.json.JSONObject;

public class MapBody extends JsonBody {

    String name;
    Map<String, Object> params;

    public MapBody(String name, Map<String, Object> params) {
        this.name = name;
        this.params = params;
    }

    @Override
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {

            object.put(StringDecoder.decode(new byte[]{}, ""), name);
            // A null params leaves out the nested object, while an empty map still adds an empty
            // one.
            if (params != null) {
                JSONObject jsonParams = new JSONObject();
                // Each entry is put separately, so a bad entry such as a null key or a non-finite
                // number is printed and skipped while the other entries are kept.
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    try {
                        jsonParams.put(entry.getKey(), entry.getValue());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                object.put(StringDecoder.decode(new byte[]{}, ""), jsonParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }
}
