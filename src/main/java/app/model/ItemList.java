/*
 * ItemTag holds three serialized strings. ItemGroup pairs a rank and a ResponseData.TimeInfo with
 * a list of ItemTag entries.
 */
package app.model;

import app.serial.SerializedName;

import java.util.List;

public class ItemList {
    public static class ItemTag {
        @SerializedName("")
        public String key;
        @SerializedName("")
        public String value;
        @SerializedName("")
        public String unit;
    }
    public static class ItemGroup {
        @SerializedName("")
        public int rank;
        @SerializedName("")
        public ResponseData.TimeInfo timing;
        @SerializedName("")
        public List<ItemTag> items;
    }
}
