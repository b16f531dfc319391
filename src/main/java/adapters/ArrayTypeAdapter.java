/*
 * Serializes Java arrays, including generic array types, to JSON arrays and reads them back.
 * FACTORY recognizes array types, looks up the component type's adapter in the registry, and
 * builds an adapter that wraps it in a RuntimeTypeAdapterWrapper keyed to the component's raw
 * class. Reading collects elements into a list first, because the length is only known at the
 * closing bracket, and then copies them into a reflectively created array. Writing walks the array
 * reflectively, so primitive arrays work as well as object arrays.
 */
package adapters;

import com.google.gson.TypeAdapter;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import jsoncore.ModuleRegistry;
import jsoncore.ValueAdapterFactory;

/**
 * Adapt an array of objects.
 */
public final class ArrayTypeAdapter<E> extends TypeAdapter<Object> {
  public static final ValueAdapterFactory FACTORY = new ValueAdapterFactory() {
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override public <T> TypeAdapter<T> create(ModuleRegistry registry, TypeToken<T> type) {
      Type componentType;
      Type rawType = type.getType();
      if (rawType instanceof GenericArrayType) {
        componentType = $Gson$Types.getArrayComponentType(rawType);

      } else if (rawType instanceof Class && ((Class<?>) rawType).isArray()) {
        componentType = $Gson$Types.getArrayComponentType(rawType);

      } else {
        // Returning null for a type that is not an array leaves it for the registry's other
        // factories.
        return null;
      }

      TypeAdapter<?> componentAdapter = registry.getAdapter(TypeToken.get(componentType));
      return (TypeAdapter<T>) new ArrayTypeAdapter(
          registry, componentAdapter, $Gson$Types.getRawType(componentType));
    }
  };

  private final Class<E> componentType;
  private final TypeAdapter<E> elementTypeAdapter;

  public ArrayTypeAdapter(ModuleRegistry context, TypeAdapter<E> componentTypeAdapter, Class<E> componentType) {
    this.elementTypeAdapter = new RuntimeTypeAdapterWrapper<E>(context, componentTypeAdapter, componentType);
    this.componentType = componentType;
  }

  @Override public Object read(JsonReader in) throws IOException {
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
    // Array.newInstance with the raw component class builds, for example, an int[] for int, so
    // Array.set unboxes each element, and a null element in a primitive array makes it throw
    // IllegalArgumentException; an empty JSON array gives a zero-length array.
    Object array = Array.newInstance(componentType, size);
    for (int i = 0; i < size; i++) {
      Array.set(array, i, list.get(i));
    }
    return array;
  }

  @SuppressWarnings("unchecked")
  @Override public void write(JsonWriter out, Object array) throws IOException {
    if (array == null) {
      out.nullValue();
      return;
    }

    out.beginArray();
    int length = Array.getLength(array);
    for (int i = 0; i < length; i++) {
      // Array.get boxes primitive elements, so an int[] {1, 2} hands Integer 1 and Integer 2 to
      // the element adapter.
      E value = (E) Array.get(array, i);
      elementTypeAdapter.write(out, value);
    }
    out.endArray();
  }
}
