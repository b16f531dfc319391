/*
 * A Gson instance is built whose extra factory sends project types back to getAdapter. Project
 * types nested in collections or maps that Gson handles therefore still use the registry's
 * adapters. getAdapter caches one adapter per TypeToken. For project types it tries
 * ArrayTypeAdapter first, then the reflective factory, and takes the first non-null adapter. The
 * name-resolution settings are public statics shared by the whole process and set through
 * configure().
 */
package jsoncore;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.Excluder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import adapters.AnnotationAdapterFactory;
import adapters.ArrayTypeAdapter;
import adapters.ReflectiveTypeAdapterFactory;

/**
 * The SDK's JSON registry: the project's own classes and arrays go through the reflective adapters in
 * adapters/, JDK types (strings, numbers, collections, maps) through Gson's built-in adapters.
 */
public class ModuleRegistry {
    public interface NameResolver {
        String resolveName(String name);
    }

    public static boolean disableNameResolving = false;
    public static String nameSuffix = "";
    /**
     * Defaults to the identity, returning each name unchanged.
     */
    public static NameResolver nameResolver = name -> name;

    /**
     * The order matters: arrays must be caught before the reflective factory sees them.
     */
    private final List<ValueAdapterFactory> factories;
    /**
     * ConcurrentHashMap allows lookups from many threads. Two threads missing the same type may
     * both build an adapter, and the later put wins.
     */
    private final Map<TypeToken<?>, TypeAdapter<?>> adapters = new ConcurrentHashMap<>();
    private final Gson gson;

    public ModuleRegistry() {
        ConstructorConstructor constructors = new ConstructorConstructor(Collections.emptyMap(), true, Collections.emptyList());
        factories = Arrays.asList(ArrayTypeAdapter.FACTORY, new ReflectiveTypeAdapterFactory(constructors,
                FieldNamingPolicy.IDENTITY, Excluder.DEFAULT, new AnnotationAdapterFactory()));
        gson = new GsonBuilder().registerTypeAdapterFactory(new TypeAdapterFactory() {
            @Override
            public <T> TypeAdapter<T> create(Gson g, TypeToken<T> type) {
                // Returning null for every other type lets Gson use its built-in adapters.
                // getAdapter sends those types to this Gson, so answering them here would make the
                // two call each other without end.
                return isOwnType(type.getRawType()) ? getAdapter(type) : null;
            }
        }).create();
    }

    public static void configure(String suffix, boolean disable) {
        nameSuffix = suffix;
        disableNameResolving = disable;
    }

    /**
     * Arrays always count as own, even String[] or int[]. For other classes, java.lang.String goes
     * to Gson and com.example.Foo stays own. Primitives, interfaces and enums go to Gson, and the
     * "java" prefix also covers javax.
     */
    private static boolean isOwnType(Class<?> raw) {
        String name = raw.getName();
        return raw.isArray() || !(raw.isPrimitive() || raw.isInterface() || raw.isEnum() || name.startsWith("java")
                || name.startsWith("android.") || name.startsWith("org.json.") || name.startsWith("com.google.gson."));
    }

    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> getAdapter(TypeToken<T> type) {
        // A cache hit skips factory lookup entirely, including for types answered by Gson.
        TypeAdapter<?> adapter = adapters.get(type);
        if (adapter == null) {
            if (isOwnType(type.getRawType())) {
                for (ValueAdapterFactory factory : factories) {
                    adapter = factory.create(this, type);
                    if (adapter != null) break;
                }
            } else {
                adapter = gson.getAdapter(type);
            }
            adapters.put(type, adapter);
        }
        return (TypeAdapter<T>) adapter;
    }

    public <T> T parseJson(String json, Class<T> type) {
        return parseJsonType(json, type);
    }

    @SuppressWarnings("unchecked")
    public <T> T parseJsonType(String json, Type type) {
        // A null input gives null instead of an exception.
        if (json == null) return null;
        try {
            // The checked IOException is rethrown as Gson's unchecked JsonSyntaxException, so
            // callers need no throws clause.
            return (T) getAdapter(TypeToken.get(type)).fromJson(json);
        } catch (IOException e) {
            throw new JsonSyntaxException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public String toJson(Object value) {
        // A null value becomes the literal text "null". Otherwise the adapter is chosen from the
        // runtime class, not any declared generic type.
        if (value == null) return "null";
        return ((TypeAdapter<Object>) getAdapter(TypeToken.get(value.getClass()))).toJson(value);
    }
}
