package app.serial;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * An annotation that indicates this member should be exposed for JSON serialization
 * or deserialization.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Expose {

    /**
     * Whether the annotated field is serialized.
     *
     * @return {@code true} if the field should be serialized
     */
    boolean serialize() default true;

    /**
     * Whether the annotated field is deserialized.
     *
     * @return {@code true} if the field should be deserialized
     */
    boolean deserialize() default true;
}
