/*
 * Receives a bus event as an integer id plus an untyped message.
 */
package eventbus;

public interface BusListener {
    void onEvent(int event, Object message);
}
