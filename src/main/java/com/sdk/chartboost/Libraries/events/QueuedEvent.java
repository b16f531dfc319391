/*
 * Holds one event waiting to be sent: its type, its JSON record, its creation time in seconds
 * taken at construction, a storage id and a count of send attempts.
 */
package com.sdk.chartboost.Libraries.events;

import json.JsonBody;

import app.messaging.AppUtils;

class QueuedEvent {
    private String eventType;
    /**
     * Starts at 0 and changes only through setId.
     */
    private long id = 0;
    private JsonBody record;
    private int sendCount = 0;
    private int createdAt;

    QueuedEvent(String eventType, JsonBody record) {
        this.eventType = eventType;
        this.record = record;
        this.createdAt = AppUtils.currentTimeSeconds();
    }

    String getEventType() {
        return eventType;
    }

    long getId() {
        return id;
    }

    int getCreatedAt() {
        return createdAt;
    }

    JsonBody getRecord() {
        return record;
    }

    public int getSendCount() {
        return this.sendCount;
    }

    public void setSendCount(int sendCount) {
        this.sendCount = sendCount;
    }

    void setId(long id) {
        this.id = id;
    }


}
