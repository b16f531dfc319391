/*
 * Empty interface with no methods; EventTracker keeps a list of its instances.
 */
package app.events;

public interface AdListener {
}
