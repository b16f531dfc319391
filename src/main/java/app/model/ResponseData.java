/*
 * ResponseData groups serializable model classes that Payload combines into one structure of typed
 * lists, keyed maps and untyped Object maps. KeyValue, KeyValueLists, ResultSet, TagGroup and
 * PriceRecord are static nested classes. The others are inner classes, so creating one with new
 * needs an enclosing ResponseData instance. Each field is mapped through a SerializedName
 * annotation.
 */
package app.model;

import app.serial.SerializedName;

import java.util.List;
import java.util.Map;

public class ResponseData {
    public static class KeyValue {
        @SerializedName("")
        public String key;
        @SerializedName("")
        public String value;
    }

    /**
     * Two parallel lists of KeyValue pairs, held under separate serialized names.
     */
    public static class KeyValueLists {
        @SerializedName("")
        public List<KeyValue> keys;
        @SerializedName("")
        public List<KeyValue> values;
    }

    public class StatRecord {
        @SerializedName("")
        public int sequence;
        @SerializedName("")
        public String label;
        @SerializedName("")
        public int duration;
        @SerializedName("")
        public String iconName;
    }

    public class SectionInfo {
        @SerializedName("")
        public int index;
        @SerializedName("")
        public String title;
        @SerializedName("")
        public List<StatRecord> entries;
        @SerializedName("")
        public int total;
    }

    /**
     * Min and max bound a range with a step and a unit.
     */
    public class RangeInfo {
        @SerializedName("")
        public int min;
        @SerializedName("")
        public int max;
        @SerializedName("")
        public String unit;
        @SerializedName("")
        public int step;
    }

    public class TextRange {
        @SerializedName("")
        public String text;
        @SerializedName("")
        public int start;
        @SerializedName("")
        public int end;
    }

    public class NameRange {
        @SerializedName("")
        public String name;
        @SerializedName("")
        public int minValue;
        @SerializedName("")
        public int maxValue;
    }

    /**
     * Primary and secondary NameRange lists sit beside PanelInfo and PriceRecord lists.
     */
    public static class ResultSet {
        @SerializedName("")
        public List<NameRange> primaryItems;
        @SerializedName("")
        public List<NameRange> secondaryItems;
        @SerializedName("")
        public List<PanelInfo> panels;
        @SerializedName("")
        public List<PriceRecord> prices;
    }

    public class TimeInfo {
        @SerializedName("")
        public long timestamp;
        @SerializedName("")
        public int count;
    }

    public static class TagGroup {
        @SerializedName("")
        public List<NameRange> items;
        @SerializedName("")
        public List<PriceRecord> prices;
    }

    public class RatioHolder {
        /**
         * Starts at 0.0f whenever the object is built through its constructor.
         */
        @SerializedName("")
        public float ratio = 0.0f;
    }

    /**
     * Position and size are plain ints, with two text fields.
     */
    public class PanelInfo {
        @SerializedName("")
        public String title;
        @SerializedName("")
        public String caption;
        @SerializedName("")
        public int top;
        @SerializedName("")
        public int left;
        @SerializedName("")
        public int width;
        @SerializedName("")
        public int height;
        @SerializedName("")
        public int position;
    }

    public static class PriceRecord {
        @SerializedName("")
        public String label;
        @SerializedName("")
        public double price;
        @SerializedName("")
        public String currency;

        /**
         * This is the only constructor, so any code creating a PriceRecord directly must supply
         * label, price and currency.
         */
        public PriceRecord(String label, double price, String currency) {
            this.label = label;
            this.price = price;
            this.currency = currency;
        }
    }

    public class Payload {
        @SerializedName("")
        public Map<String, List<NameRange>> itemsByKey;

        @SerializedName("")
        public List<SectionInfo> sections = null;
        @SerializedName("")
        public Map<String, TimeInfo> timings;
        @SerializedName("")
        public Map<String, List<NameRange>> secondaryItemsByKey;

        @SerializedName("")
        public Map<String, List<RangeInfo>> rangesByKey;

        /**
         * Despite its name, this maps keys to TextRange lists.
         */
        @SerializedName("")
        public Map<String, List<TextRange>> panelsByKey;

        @SerializedName("")
        public KeyValueLists pairs;
        /**
         * Two-level string map, with an outer key to inner key-value pairs.
         */
        @SerializedName("")
        public Map<String, Map<String, String>> headers = null;
        @SerializedName("")
        public String title;

        @SerializedName("")
        public ResultSet lists;

        @SerializedName("")
        public RatioHolder ratio;

        @SerializedName("")
        public TagGroup tagGroups;
        /**
         * This and the other Object maps take untyped values, so readers must cast each entry.
         */
        @SerializedName("")
        public Map<String, Object> settings = null;

        @SerializedName("")
        public Map<String, Object> options = null;
        @SerializedName("")
        public Map<String, Object> extras;
        @SerializedName("")
        public Map<String, Object> metadata = null;

        @SerializedName("")
        public Map<String, Object> config = null;
    }

}
