package adapters;

import com.sdk.chartboost.Libraries.Events.ads.gson.internal.$Gson$Types;
import com.sdk.chartboost.Libraries.Events.ads.gson.stream.JsonToken;

import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import jsoncore.ModuleRegistry;

/**
 * Adapt an array of objects.
 */
public final class ArrayTypeAdapter<E> extends jsoncore.ValueAdapter<Object> {
  public static final jsoncore.ValueAdapterFactory FACTORY = new jsoncore.ValueAdapterFactory() {
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override public <T> jsoncore.ValueAdapter<T> create(ModuleRegistry gson, typeinfo.TypeRef<T> type) {
      Type componentType;
      Type rawType = type.getType();
      if (rawType instanceof GenericArrayType) {
        componentType = $Gson$Types.getArrayComponentType(rawType);

      } else if (rawType instanceof Class && ((Class<?>) rawType).isArray()) {
        componentType = $Gson$Types.getArrayComponentType(rawType);

      } else {
        return null;
      }

      jsoncore.ValueAdapter<?> componentAdapter = gson.getAdapter(typeinfo.TypeRef.get(componentType));
      return (jsoncore.ValueAdapter<T>) new ArrayTypeAdapter(
          gson, componentAdapter, $Gson$Types.getRawType(componentType));
    }
  };

  private final Class<E> componentType;
  private final jsoncore.ValueAdapter<E> elementTypeAdapter;

  public ArrayTypeAdapter(ModuleRegistry context, jsoncore.ValueAdapter<E> componentTypeAdapter, Class<E> componentType) {
    this.elementTypeAdapter = new RuntimeTypeAdapterWrapper<E>(context, componentTypeAdapter, componentType);
    this.componentType = componentType;
  }

  @Override public Object read(jsonstream.JsonInput in) throws IOException {
    if (in.peek() == JsonToken.NULL) {
      in.nextNull();
      return null;
    }

    List<E> list = new ArrayList<E>();
    in.beginArray();
    while (in.hasNext()) {
      E instance = elementTypeAdapter.read(in);
      list.add(instance);
    }
    in.endArray();
    int size = list.size();
    Object array = Array.newInstance(componentType, size);
    for (int i = 0; i < size; i++) {
      Array.set(array, i, list.get(i));
    }
    return array;
  }

  @SuppressWarnings("unchecked")
  @Override public void write(jsonstream.JsonOutput out, Object array) throws IOException {
    if (array == null) {
      out.nullValue();
      return;
    }

    out.beginArray();
    int length = Array.getLength(array);
    for (int i = 0; i < length; i++) {
      E value = (E) Array.get(array, i);
      elementTypeAdapter.write(out, value);
    }
    out.endArray();
  }
}
