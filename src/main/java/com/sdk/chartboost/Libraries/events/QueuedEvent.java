package com.sdk.chartboost.Libraries.events;

import json.JsonBody;

import app.messaging.AppUtils;

class QueuedEvent {
    private String payload;
    private long id = 0;
    private JsonBody record;
    private int sendCount = 0;
    private int type;

    QueuedEvent(String payload, JsonBody record) {
        this.payload = payload;
        this.record = record;
        this.type = AppUtils.currentTimeSeconds();
    }

    String getPayload() {
        return payload;
    }

    long getId() {
        return id;
    }

    int getType() {
        return type;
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
