/*
 * Empty interface with no methods; VideoManager keeps a list of its instances.
 */
package app.events;

public interface VideoListener {
}
