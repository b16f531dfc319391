package app.ads.adapter;

import com.unity3d.scar.adapter.common.GMAEvent;

import lorveno.AdRequest2;

public class AdError2 extends ErrorBase {
    public static final String PLACEMENT_NOT_LOADED_MESSAGE = "Cannot show ad that is not loaded for placement %s";
    public static final String MISSING_QUERY_INFO_MESSAGE = "Missing queryInfoMetadata for ad %s";

    public AdError2(GMAEvent errorCategory, String description, Object... arguments) {
        super(errorCategory, description, arguments);
    }

    public static AdError2 notLoadedError(AdRequest2 request) {
        String message = String.format(PLACEMENT_NOT_LOADED_MESSAGE, request.getPlacementId());
        return new AdError2(
                GMAEvent.AD_NOT_LOADED_ERROR,
                message,
                request.getPlacementId(),
                request.getRefreshId(),
                message
        );
    }

    public static AdError2 missingQueryInfoError(AdRequest2 request) {
        String message = String.format(MISSING_QUERY_INFO_MESSAGE, request.getPlacementId());
        return new AdError2(
                GMAEvent.QUERY_NOT_FOUND_ERROR,
                message,
                request.getPlacementId(),
                request.getRefreshId(),
                message
        );
    }

    public AdError2(GMAEvent errorCategory, Object... arguments) {
        super(errorCategory, null, arguments);
    }

    public static AdError2 scarUnsupportedError(String description) {
        return new AdError2(GMAEvent.SCAR_UNSUPPORTED, description);
    }

    public static AdError2 internalLoadError(AdRequest2 request, String description) {
        return new AdError2(
                GMAEvent.INTERNAL_LOAD_ERROR,
                description,
                request.getPlacementId(),
                request.getRefreshId(),
                description
        );
    }

    public static AdError2 internalShowError(AdRequest2 request, String description) {
        return new AdError2(
                GMAEvent.INTERNAL_SHOW_ERROR,
                description,
                request.getPlacementId(),
                request.getRefreshId(),
                description
        );
    }

    public static AdError2 internalSignalsError(String description) {
        return new AdError2(
                GMAEvent.INTERNAL_SIGNALS_ERROR,
                description,
                description
        );
    }

    public static AdError2 noAdError(String placementId, String refreshId, String description) {
        return new AdError2(
                GMAEvent.NO_AD_ERROR,
                description,
                placementId,
                refreshId,
                description
        );
    }

    @Override
    public String getDomain() {
        return "";
    }
}
