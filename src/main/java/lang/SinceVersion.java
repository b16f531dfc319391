package lang;

public @interface SinceVersion {
    String version();
}
