/*
 * Response whose payload wraps a list of AdInfo records, each with id, status, tagged items and
 * timing.
 */
package api;

import java.util.List;

import app.model.ItemList;
import app.model.ResponseData;
import response.ApiResponse;

public class AdListResponse extends ApiResponse<AdListResponse.AdListData> {
    public static class AdListData {
        public List<AdInfo> items;
    }

    public static class AdInfo {
        public int id;
        public int status;
        public List<ItemList.ItemTag> items;
        public ResponseData.TimeInfo timing;
    }
}
