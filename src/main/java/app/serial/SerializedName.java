package app.serial;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * An annotation that indicates this member should be serialized to JSON
 * with the provided name value as its field name.
 */
@Target({ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface SerializedName {

    /**
     * @return the desired name of the field when it is serialized
     */
    String value();

    /**
     * Defines alternative names that may be used to read the value on deserialization. Multiple
     * alternate can be defined.
     *
     * @return array of alternative names for the field
     */
    String[] alternate() default {};
}
