package jsoncore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Test;

import java.util.List;

import app.model.Detail;
import app.model.ResponseData;

public class ModuleRegistryTest {
    @After
    public void resetNames() {
        ModuleRegistry.configure("", false);
        ModuleRegistry.nameResolver = name -> name;
    }

    @Test
    public void modelIsWrittenAndReadThroughTheReflectiveAdapters() {
        ModuleRegistry registry = new ModuleRegistry();
        ResponseData.RatioHolder holder = new ResponseData().new RatioHolder();
        holder.ratio = 0.5f;

        String json = registry.toJson(holder);
        assertEquals("{\"\":0.5}", json);
        assertEquals(0.5f, registry.parseJson(json, ResponseData.RatioHolder.class).ratio, 0f);

        ResponseData.RatioHolder[] array = registry.parseJson("[{\"\":0.25},{\"\":2}]", ResponseData.RatioHolder[].class);
        assertEquals(2f, array[1].ratio, 0f);
        assertEquals("[{\"\":0.25},{\"\":2.0}]", registry.toJson(array));

        List<ResponseData.RatioHolder> list = registry.parseJsonType("[{\"\":1.5}]",
                new TypeToken<List<ResponseData.RatioHolder>>() { }.getType());
        assertEquals(1.5f, list.get(0).ratio, 0f);
    }

    @Test
    public void blankNamesAreResolvedUnlessResolvingIsOff() {
        ModuleRegistry.nameResolver = name -> "ratio" + name;
        ResponseData.RatioHolder holder = new ResponseData().new RatioHolder();
        holder.ratio = 3f;
        assertEquals("{\"ratio\":3.0}", new ModuleRegistry().toJson(holder));

        ModuleRegistry.configure("", true);
        assertEquals("{\"\":3.0}", new ModuleRegistry().toJson(holder));
    }

    @Test
    public void modelWithSeveralBlankNamesIsRefused() {
        assertThrows(IllegalArgumentException.class,
                () -> new ModuleRegistry().parseJson("{}", Detail.DetailEntry.class));
    }
}
