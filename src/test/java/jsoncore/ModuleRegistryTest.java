/*
 * Checks that ModuleRegistry writes ResponseData.RatioHolder objects to JSON and reads them back,
 * as single objects, arrays and generic lists. It also checks that ModuleRegistry's static name
 * resolver rewrites field names in the output unless configure turns resolving off. Expected JSON
 * is built with Gson's JsonObject and JsonArray under the decoded KEY, so no test spells out the
 * field name. The @After hook puts the static settings back, so one test's resolver does not reach
 * the next.
 */
package jsoncore;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Test;

import java.util.List;

import app.model.ResponseData;
import codec.StringDecoder;

public class ModuleRegistryTest {
    private static final String KEY = StringDecoder.decode(new byte[]{}, "");

    private static JsonObject ratio(String name, Number value) {
        JsonObject object = new JsonObject();
        object.addProperty(name, value);
        return object;
    }

    /**
     * Builds a JSON array with one single-field object per value, in order; ratios(0.25, 2) gives
     * two entries.
     */
    private static String ratios(Number... values) {
        JsonArray array = new JsonArray();
        for (Number value : values) {
            array.add(ratio(KEY, value));
        }
        return array.toString();
    }

    @After
    public void resetNames() {
        // configure and nameResolver are static, so the flag goes back to false and the resolver
        // back to identity after every test.
        ModuleRegistry.configure("", false);
        ModuleRegistry.nameResolver = name -> name;
    }

    @Test
    public void modelIsWrittenAndReadThroughTheReflectiveAdapters() {
        ModuleRegistry registry = new ModuleRegistry();
        ResponseData.RatioHolder holder = new ResponseData().new RatioHolder();
        holder.ratio = 0.5f;

        String json = registry.toJson(holder);
        assertEquals(ratio(KEY, 0.5f).toString(), json);
        assertEquals(0.5f, registry.parseJson(json, ResponseData.RatioHolder.class).ratio, 0f);

        // Parsing 0.25 and 2 into float fields and writing them out again gives 0.25f and 2f, so
        // the round trip is compared with the float form rather than the input.
        ResponseData.RatioHolder[] array = registry.parseJson(ratios(0.25, 2), ResponseData.RatioHolder[].class);
        assertEquals(2f, array[1].ratio, 0f);
        assertEquals(ratios(0.25f, 2f), registry.toJson(array));

        List<ResponseData.RatioHolder> list = registry.parseJsonType(ratios(1.5),
                new TypeToken<List<ResponseData.RatioHolder>>() { }.getType());
        assertEquals(1.5f, list.get(0).ratio, 0f);
    }

    @Test
    public void blankNamesAreResolvedUnlessResolvingIsOff() {
        // With this prefixing resolver the written name is "ratio" followed by KEY; after
        // configure(..., true) plain KEY returns, so the flag bypasses the resolver.
        ModuleRegistry.nameResolver = name -> "ratio" + name;
        ResponseData.RatioHolder holder = new ResponseData().new RatioHolder();
        holder.ratio = 3f;
        assertEquals(ratio("ratio" + KEY, 3f).toString(), new ModuleRegistry().toJson(holder));

        ModuleRegistry.configure("", true);
        assertEquals(ratio(KEY, 3f).toString(), new ModuleRegistry().toJson(holder));
    }
}
