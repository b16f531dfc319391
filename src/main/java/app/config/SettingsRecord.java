/*
 * Data holder in which five fields carry SerializedName annotations, and title, token, url,
 * createdAt, region and note carry none.
 */
package app.config;

import app.serial.SerializedName;

public class SettingsRecord {
    @SerializedName("")
    public String type;

    @SerializedName("")
    public String key;

    @SerializedName("")
    public long updateTime;

    @SerializedName("")
    public String value;

    @SerializedName("")
    public String syncStatus;

    public String title;
    public String token;
    public String url;
    public long createdAt;
    public String region;
    public String note;
}
