package markers;

public @interface InlineMarker {
}
