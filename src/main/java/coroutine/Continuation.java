package coroutine;

public interface Continuation<T> {
}
