/*
 * API response whose data lists product and subscription entries, each holding an id and a nested
 * SKU reference.
 */
package app.model;

import java.util.List;

import response.ApiResponse;

public class ConfigResponse extends ApiResponse<ConfigResponse.ConfigData> {
    public static class ConfigData {
        public List<ConfigEntry> products;
        public List<ConfigEntry> subscriptions;
    }

    public static class ConfigEntry {
        public long id;
        public SkuRef ref;
    }

    public static class SkuRef {
        public String sku;
    }
}
