package lang;

public final class Unit {
}
