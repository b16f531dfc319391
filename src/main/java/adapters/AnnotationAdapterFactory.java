/*
 * Builds the adapter named by a UseAdapter annotation. Gson's ConstructorConstructor creates an
 * instance of the annotation's class; a ValueAdapterFactory instance is asked to create an adapter
 * for the requested type, and any other instance is returned as a TypeAdapter.
 */
package adapters;

import com.google.gson.TypeAdapter;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.reflect.TypeToken;

import app.serial.UseAdapter;
import jsoncore.ModuleRegistry;
import jsoncore.ValueAdapterFactory;

public class AnnotationAdapterFactory {
    public TypeAdapter<?> adapterFor(ConstructorConstructor constructors, ModuleRegistry context,
                                     TypeToken<?> type, UseAdapter annotation) {
        Object instance = constructors.get(TypeToken.get(annotation.value())).construct();
        if (instance instanceof ValueAdapterFactory) {
            return ((ValueAdapterFactory) instance).create(context, type);
        }
        // A class that is neither a ValueAdapterFactory nor a TypeAdapter fails here with
        // ClassCastException.
        return (TypeAdapter<?>) instance;
    }
}
