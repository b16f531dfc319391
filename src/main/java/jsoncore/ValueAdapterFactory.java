/*
 * Makes a TypeAdapter for a type, or null to let the next factory try.
 */
package jsoncore;

import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

public interface ValueAdapterFactory {
    <T> TypeAdapter<T> create(ModuleRegistry registry, TypeToken<T> type);
}
