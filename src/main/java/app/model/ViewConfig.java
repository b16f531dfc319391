/*
 * ViewParams holds serialized view settings: six strings, two ints and two floats, each mapped
 * through a SerializedName annotation.
 */
package app.model;

import app.serial.SerializedName;

public class ViewConfig {
    public static class ViewParams {
        @SerializedName("")
        public String title;
        @SerializedName("")
        public String summary;
        @SerializedName("")
        public String tag;
        @SerializedName("")
        public String hint;
        @SerializedName("")
        public String label;
        @SerializedName("")
        public String caption;
        @SerializedName("")
        public int index;
        @SerializedName("")
        public int count;
        /**
         * Scale and weight are 0.0f unless they are set.
         */
        @SerializedName("")
        public float scale;
        @SerializedName("")
        public float weight;
    }

}
