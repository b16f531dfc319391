/*
 * Response whose payload is a list of ad entries, each with id, type, weight, summary, an AdInfo
 * block and an image URL.
 */
package api;

import java.util.List;

import response.ApiResponse;

public class AdInfoResponse extends ApiResponse<List<AdInfoResponse.AdInfoItem>> {
    public static class AdInfoItem {
        public int id;
        public int type;
        public float weight;
        public String summary;
        public AdListResponse.AdInfo info;
        public AdImage image;
    }

    public static class AdImage {
        public String url;
    }
}
