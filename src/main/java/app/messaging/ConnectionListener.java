/*
 * Callbacks for a connection: messages carrying a JSON record, plus open, pause, resume, close,
 * error and state changes.
 */
package app.messaging;

import json.JsonBody;

public interface ConnectionListener {
    void onMessage(String eventType, JsonBody record, boolean immediate);

    void onOpen();

    void onPause();

    void onClose();

    void onError();

    void onResume();

    void onStateChanged(boolean newState);
}
