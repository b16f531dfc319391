/*
 * Builds reflection-based adapters that map an object's fields to the members of a JSON object by
 * name. create gathers bound fields for the type and each superclass through getBoundFields, where
 * each one pairs a Field with a JSON name, an adapter and serialize/deserialize flags, and passes
 * them with an ObjectConstructor to BoundTypeAdapter. When reading, the adapter constructs an
 * instance and sets only those fields whose name appears in the input and that are marked for
 * deserialization. When writing, it emits fields in map insertion order, with subclass fields
 * before inherited ones.
 */
package adapters;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.Excluder;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.internal.Primitives;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.serial.SerializedName;
import app.serial.UseAdapter;
import codec.StringDecoder;
import jsoncore.ModuleRegistry;
import jsoncore.ValueAdapterFactory;
import reflectaccess.AccessHelper;

public final class ReflectiveTypeAdapterFactory implements ValueAdapterFactory {
	/**
	 * Links one JSON member name to a reflected field; each alternate name gets its own instance
	 * with serialized set to false.
	 */
	@SuppressWarnings("rawtypes")
	abstract static class BoundField {
		final String name;
		final boolean serialized;
		final boolean deserialized;

		protected BoundField(String name, boolean serialized, boolean deserialized) {
			this.name = name;
			this.serialized = serialized;
			this.deserialized = deserialized;
		}

		abstract void writeField(JsonWriter writer, Object value)
				throws IOException, IllegalAccessException;

		abstract void readField(JsonReader reader, Object target) throws IOException, IllegalAccessException;

		abstract boolean shouldWrite(Object object) throws IOException, IllegalAccessException;
	}

	private final ConstructorConstructor constructorConstructor;
	private final FieldNamingStrategy fieldNamingPolicy;
	private final Excluder excluder;
	@SuppressWarnings("FieldCanBeLocal")
	private final AnnotationAdapterFactory jsonAdapterFactory;

	private final AccessHelper accessHelper = AccessHelper.getInstance();

	public ReflectiveTypeAdapterFactory(ConstructorConstructor constructorConstructor, FieldNamingStrategy fieldNamingPolicy,
	                                    Excluder excluder, AnnotationAdapterFactory jsonAdapterFactory) {
		this.constructorConstructor = constructorConstructor;
		this.fieldNamingPolicy = fieldNamingPolicy;
		this.excluder = excluder;
		this.jsonAdapterFactory = jsonAdapterFactory;
	}

	public boolean isIncludedField(Field f, boolean serialize) {
		return includeField(f, serialize, excluder);
	}

	/**
	 * A field is included only if neither its declared type nor the field itself is excluded for
	 * the given direction.
	 */
	static boolean includeField(Field f, boolean serialize, Excluder excluder) {
		return !excluder.excludeClass(f.getType(), serialize)
				&& !excluder.excludeField(f, serialize);
	}

	/**
	 * Returns the JSON names a field answers to, with the default name first. Without
	 * SerializedName the naming policy translates the field. A value ending in
	 * ModuleRegistry.nameSuffix has the suffix stripped and is passed to the name resolver unless
	 * resolving is disabled; if the resolver throws, the stack trace is printed and the stripped
	 * name goes on to the alternate-name handling.
	 */
	private List<String> getFieldNames(Field field, Class<?> c) {
		SerializedName annotation = field.getAnnotation(SerializedName.class);
		if (annotation == null) {
			return Collections.singletonList(fieldNamingPolicy.translateName(field));
		}
		String name = annotation.value();
		if (!ModuleRegistry.disableNameResolving && name.endsWith(ModuleRegistry.nameSuffix)) {
			name = name.substring(0, name.length() - ModuleRegistry.nameSuffix.length());
			try {
				return Collections.singletonList(ModuleRegistry.nameResolver.resolveName(name));
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		String[] alternate = annotation.alternate();
		if (alternate.length == 0) {
			return Collections.singletonList(name);
		}
		List<String> fieldNames = new ArrayList<String>(alternate.length + 1);
		fieldNames.add(name);
		for (String s : alternate) {
			fieldNames.add(s);
		}
		return fieldNames;
	}

	@Override
	public <T> TypeAdapter<T> create(ModuleRegistry registry, TypeToken<T> type) {
		Class<? super T> raw = type.getRawType();

		// This is false only for primitive classes, since every reference type, interfaces
		// included, is assignable to Object.
		if (!Object.class.isAssignableFrom(raw)) {
			return null; // it's a primitive!
		}

		ObjectConstructor<T> constructor = constructorConstructor.get(type);
		return new ReflectiveTypeAdapterFactory.BoundTypeAdapter<T>(constructor, getBoundFields(registry, type, raw));
	}

	private BoundField createBoundField(final ModuleRegistry context, final Field field, final String name,
	                                    final TypeToken<?> fieldType, boolean serialize, boolean deserialize) {
		// Kept so that readField can ignore a null result for a primitive field, leaving its
		// default value instead of making Field.set throw.
		final boolean isPrimitive = Primitives.isPrimitive(fieldType.getRawType());

		UseAdapter annotation = field.getAnnotation(UseAdapter.class);
		TypeAdapter<?> mapped = null;
		// A UseAdapter annotation takes precedence; if adapterFor returns null, the registry's
		// adapter for the field type is used instead.
		if (annotation != null) {
			mapped = jsonAdapterFactory.adapterFor(constructorConstructor, context, fieldType, annotation);
		}
		final boolean jsonAdapterPresent = mapped != null;
		if (mapped == null) mapped = context.getAdapter(fieldType);

		final TypeAdapter<?> adapter = mapped;

		return new BoundField(name, serialize, deserialize) {
			@SuppressWarnings({"unchecked", "rawtypes"})
			@Override
			void writeField(JsonWriter writer, Object source)
					throws IOException, IllegalAccessException {
				Object fieldValue = field.get(source);

				// Only a registry-supplied adapter is wrapped, in a new RuntimeTypeAdapterWrapper
				// built with the field's declared type on every write; an annotation adapter is
				// used as it is.
				TypeAdapter t = jsonAdapterPresent ? (adapter) : new RuntimeTypeAdapterWrapper(context, adapter,
						fieldType.getType());

				t.write(writer, fieldValue);
			}

			@Override
			void readField(JsonReader reader, Object target) throws IOException, IllegalAccessException {
				Object fieldValue = adapter.read(reader);
				if (fieldValue != null || !isPrimitive) {
					field.set(target, fieldValue);
				}
			}

			@Override
			public boolean shouldWrite(Object source) throws IOException, IllegalAccessException {
				if (!serialized) return false;
				// Only a field that refers to the very object being written is skipped; a cycle
				// that passes through another object gets past this check.
				return field.get(source) != source; // avoid direct recursion
			}
		};
	}

	/**
	 * Walks from the given type up to, but not including, Object; an interface yields an empty
	 * map.
	 */
	private Map<String, BoundField> getBoundFields(ModuleRegistry context, TypeToken<?> type, Class<?> raw) {
		Map<String, BoundField> result = new LinkedHashMap<String, BoundField>();
		if (raw.isInterface()) {
			return result;
		}

		TypeToken<?> typeToInspect = type;
		Class<?> rawToInspect = raw;

		Type declaredType = type.getType();
		while (rawToInspect != Object.class) {
			Field[] fields = rawToInspect.getDeclaredFields();

			for (Field field : fields) {
				boolean serialize = this.isIncludedField(field, true);
				boolean deserialize = this.isIncludedField(field, false);
				if (!serialize && !deserialize) {
					continue;
				}
				accessHelper.makeAccessible(field);

				// Resolves type variables against the current, possibly parameterized, class, so a
				// field of type T in Box<String> is bound as String.
				Type fieldType = $Gson$Types.resolve(typeToInspect.getType(), rawToInspect, field.getGenericType());
				List<String> fieldNames = getFieldNames(field, rawToInspect);

				BoundField previous = null;
				for (int i = 0, size = fieldNames.size(); i < size; ++i) {
					String name = fieldNames.get(i);
					if (i != 0) serialize = false; // only serialize the default name
					BoundField boundField = createBoundField(context, field, name,
							TypeToken.get(fieldType), serialize, deserialize);
					// previous keeps the first bound field that a name displaced. Any collision,
					// including a superclass field sharing a subclass field's name or an alternate
					// equal to the default name, ends in IllegalArgumentException naming the
					// declared type and the clashing name.
					BoundField replaced = result.put(name, boundField);
					if (previous == null) previous = replaced;
				}
				if (previous != null) {
					throw new IllegalArgumentException(declaredType
							+ StringDecoder.decode(new byte[]{}, "")
							+ previous.name);
				}
			}
			// Moves to the superclass, resolving its generic form against the current type so that
			// inherited type variables stay bound.
			typeToInspect = TypeToken.get($Gson$Types.resolve(typeToInspect.getType(), rawToInspect, rawToInspect.getGenericSuperclass()));
			rawToInspect = typeToInspect.getRawType();
		}
		return result;
	}

	@SuppressWarnings("rawtypes")
	public static final class BoundTypeAdapter<T> extends TypeAdapter<T> {
		private final ObjectConstructor<T> constructor;
		private final Map<String, ReflectiveTypeAdapterFactory.BoundField> boundFields;

		@SuppressWarnings("rawtypes")
		BoundTypeAdapter(ObjectConstructor<T> constructor, Map<String, ReflectiveTypeAdapterFactory.BoundField> boundFields) {
			this.constructor = constructor;
			this.boundFields = boundFields;
		}

		@SuppressWarnings("unchecked")
		@Override
		public T read(JsonReader reader) throws IOException {
			if (reader.peek() == JsonToken.NULL) {
				reader.nextNull();
				return null;
			}

			// The instance exists before any member is read, so fields absent from the JSON keep
			// whatever the constructor left in them.
			T instance = constructor.construct();

			try {
				reader.beginObject();
				while (reader.hasNext()) {
					String name = reader.nextName();
					ReflectiveTypeAdapterFactory.BoundField field = boundFields.get(name);
					// Unknown names and fields not marked for deserialization are skipped, so
					// extra JSON members are tolerated.
					if (field == null || !field.deserialized) {
						reader.skipValue();
					} else {
						field.readField(reader, instance);
					}
				}
			} catch (IllegalStateException e) {
				// An IllegalStateException from the reader, such as a token of the wrong kind, is
				// reported as a JSON syntax error.
				throw new JsonSyntaxException(e);
			} catch (IllegalAccessException e) {
				// Fields were made accessible while binding, so an access failure here is treated
				// as impossible.
				throw new AssertionError(e);
			}
			reader.endObject();
			return instance;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void write(JsonWriter writer, T value) throws IOException {
			if (value == null) {
				writer.nullValue();
				return;
			}

			writer.beginObject();
			try {
				for (ReflectiveTypeAdapterFactory.BoundField boundField : boundFields.values()) {
					if (boundField.shouldWrite(value)) {

						// The name is written only after shouldWrite passes, so a skipped field
						// leaves no member name without a value.
						writer.name(boundField.name);
						boundField.writeField(writer, value);
					}
				}
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
			writer.endObject();
		}
	}
}
