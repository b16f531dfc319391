package annotations;

public @interface Nullable2 {
}
