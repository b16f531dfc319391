/*
 * DetailEntry is a serializable record of two strings and two ints, named through SerializedName.
 */
package app.model;

import app.serial.SerializedName;

public class Detail {
    public static class DetailEntry {
        @SerializedName("")
        public String name;
        @SerializedName("")
        public String note;
        @SerializedName("")
        public int code;
        @SerializedName("")
        public int level;

    }
}
