/*
 * Data record of six public fields, each tagged with a SerializedName annotation for the
 * serializer.
 */
package app.config;

import app.serial.SerializedName;

public class ConfigRecord {
    @SerializedName("")
    public String name;

    @SerializedName("")
    public long timestamp;
    @SerializedName("")
    public String source;

    @SerializedName("")
    public String type;

    @SerializedName("")
    public String payload;

    @SerializedName("")
    public String extra;
}
