package adapters;

import com.sdk.chartboost.Libraries.Events.ads.gson.JsonSyntaxException;
import com.sdk.chartboost.Libraries.Events.ads.gson.internal.$Gson$Types;
import com.sdk.chartboost.Libraries.Events.ads.gson.stream.JsonToken;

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
import jsoncore.FieldNamer;
import jsoncore.ModuleRegistry;
import jsoncore.ValueAdapter;
import jsoninternal.ObjectFactory;
import jsoninternal.PrimitiveTypes;
import codec.StringDecoder;

public final class ReflectiveTypeAdapterFactory implements jsoncore.ValueAdapterFactory {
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

		abstract void writeField(jsonstream.JsonOutput writer, Object value)
				throws IOException, IllegalAccessException;

		abstract void readField(jsonstream.JsonInput reader, Object target) throws IOException, IllegalAccessException;

		abstract boolean shouldWrite(Object object) throws IOException, IllegalAccessException;
	}

	private final jsoninternal.ConstructorRegistry constructorConstructor;
	private final FieldNamer fieldNamingPolicy;
	private final jsoninternal.FieldExcluder excluder;
	@SuppressWarnings("FieldCanBeLocal")
	private final AnnotationAdapterFactory jsonAdapterFactory;

	private final reflectaccess.AccessHelper reflectionFilter = reflectaccess.AccessHelper.getInstance();

	public ReflectiveTypeAdapterFactory(jsoninternal.ConstructorRegistry constructorConstructor, FieldNamer fieldNamingPolicy,
	                                    jsoninternal.FieldExcluder excluder, AnnotationAdapterFactory jsonAdapterFactory) {
		this.constructorConstructor = constructorConstructor;
		this.fieldNamingPolicy = fieldNamingPolicy;
		this.excluder = excluder;
		this.jsonAdapterFactory = jsonAdapterFactory;
	}

	public boolean isExcludedField(Field f, boolean serialize) {
		return excludeField(f, serialize, excluder);
	}

	static boolean excludeField(Field f, boolean serialize, jsoninternal.FieldExcluder excluder) {
		return !excluder.excludeClass(f.getType(), serialize)
				&& !excluder.excludeField(f, serialize);
	}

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
	public <T> ValueAdapter<T> create(ModuleRegistry gson, typeinfo.TypeRef<T> type) {
		Class<? super T> raw = type.getRawType();

		if (!Object.class.isAssignableFrom(raw)) {
			return null; // it's a primitive!
		}

		ObjectFactory<T> constructor = constructorConstructor.forType(type);
		return new ReflectiveTypeAdapterFactory.BoundTypeAdapter<T>(constructor, getBoundFields(gson, type, raw));
	}

	private BoundField createBoundField(final ModuleRegistry context, final Field field, final String name,
	                                    final typeinfo.TypeRef<?> fieldType, boolean serialize, boolean deserialize) {
		final boolean isPrimitive = PrimitiveTypes.isPrimitive(fieldType.getRawType());

		UseAdapter annotation = field.getAnnotation(UseAdapter.class);
		ValueAdapter<?> mapped = null;
		if (annotation != null) {
			mapped = jsonAdapterFactory.adapterFor(constructorConstructor, context, fieldType, annotation);
		}
		final boolean jsonAdapterPresent = mapped != null;
		if (mapped == null) mapped = context.getAdapter(fieldType);

		final ValueAdapter<?> adapter = mapped;

		return new BoundField(name, serialize, deserialize) {
			@SuppressWarnings({"unchecked", "rawtypes"})
			@Override
			void writeField(jsonstream.JsonOutput writer, Object source)
					throws IOException, IllegalAccessException {
				Object fieldValue = field.get(source);

				ValueAdapter t = jsonAdapterPresent ? (adapter) : new RuntimeTypeAdapterWrapper(context, adapter,
						fieldType.getType());

				t.write(writer, fieldValue);
			}

			@Override
			void readField(jsonstream.JsonInput reader, Object target) throws IOException, IllegalAccessException {
				Object fieldValue = adapter.read(reader);
				if (fieldValue != null || !isPrimitive) {
					field.set(target, fieldValue);
				}
			}

			@Override
			public boolean shouldWrite(Object source) throws IOException, IllegalAccessException {
				if (!serialized) return false;
				return field.get(source) != source; // avoid direct recursion
			}
		};
	}

	private Map<String, BoundField> getBoundFields(ModuleRegistry context, typeinfo.TypeRef<?> type, Class<?> raw) {
		Map<String, BoundField> result = new LinkedHashMap<String, BoundField>();
		if (raw.isInterface()) {
			return result;
		}

		typeinfo.TypeRef<?> typeToInspect = type;
		Class<?> rawToInspect = raw;

		Type declaredType = type.getType();
		while (rawToInspect != Object.class) {
			Field[] fields = rawToInspect.getDeclaredFields();

			for (Field field : fields) {
				boolean serialize = this.isExcludedField(field, true);
				boolean deserialize = this.isExcludedField(field, false);
				if (!serialize && !deserialize) {
					continue;
				}
				reflectionFilter.makeAccessible(field);

				Type fieldType = $Gson$Types.resolve(typeToInspect.getType(), rawToInspect, field.getGenericType());
				List<String> fieldNames = getFieldNames(field, rawToInspect);

				BoundField previous = null;
				for (int i = 0, size = fieldNames.size(); i < size; ++i) {
					String name = fieldNames.get(i);
					if (i != 0) serialize = false; // only serialize the default name
					BoundField boundField = createBoundField(context, field, name,
							typeinfo.TypeRef.get(fieldType), serialize, deserialize);
					BoundField replaced = result.put(name, boundField);
					if (previous == null) previous = replaced;
				}
				if (previous != null) {
					throw new IllegalArgumentException(declaredType
							+ StringDecoder.decode(new byte[]{}, "")
							+ previous.name);
				}
			}
			typeToInspect = typeinfo.TypeRef.get($Gson$Types.resolve(typeToInspect.getType(), rawToInspect, rawToInspect.getGenericSuperclass()));
			rawToInspect = typeToInspect.getRawType();
		}
		return result;
	}

	@SuppressWarnings("rawtypes")
	public static final class BoundTypeAdapter<T> extends ValueAdapter<T> {
		private final ObjectFactory<T> constructor;
		private final Map<String, ReflectiveTypeAdapterFactory.BoundField> boundFields;

		@SuppressWarnings("rawtypes")
		BoundTypeAdapter(ObjectFactory<T> constructor, Map<String, ReflectiveTypeAdapterFactory.BoundField> boundFields) {
			this.constructor = constructor;
			this.boundFields = boundFields;
		}

		@SuppressWarnings("unchecked")
		@Override
		public T read(jsonstream.JsonInput reader) throws IOException {
			if (reader.peek() == JsonToken.NULL) {
				reader.nextNull();
				return null;
			}

			T instance = constructor.construct();

			try {
				reader.beginObject();
				while (reader.hasNext()) {
					String name = reader.nextName();
					ReflectiveTypeAdapterFactory.BoundField field = boundFields.get(name);
					if (field == null || !field.deserialized) {
						reader.skipValue();
					} else {
						field.readField(reader, instance);
					}
				}
			} catch (IllegalStateException e) {
				throw new JsonSyntaxException(e);
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
			reader.endObject();
			return instance;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void write(jsonstream.JsonOutput writer, T value) throws IOException {
			if (value == null) {
				writer.nullValue();
				return;
			}

			writer.beginObject();
			try {
				for (ReflectiveTypeAdapterFactory.BoundField boundField : boundFields.values()) {
					if (boundField.shouldWrite(value)) {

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
