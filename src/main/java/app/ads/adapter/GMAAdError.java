/*
 * Builds typed ad errors from a GMAEvent category, a description and arguments; most factories
 * pass placement id, refresh id and the message as arguments. Formatted messages fill the
 * placement id into a fixed template.
 */
package app.ads.adapter;

import com.unity3d.scar.adapter.common.GMAEvent;

import lorveno.AdRequest2;

public class GMAAdError extends ErrorBase {
    /**
     * The %s receives the placement id; with placement "p1" the message reads "Cannot show ad that
     * is not loaded for placement p1".
     */
    public static final String PLACEMENT_NOT_LOADED_MESSAGE = "Cannot show ad that is not loaded for placement %s";
    public static final String MISSING_QUERY_INFO_MESSAGE = "Missing queryInfoMetadata for ad %s";

    public GMAAdError(GMAEvent errorCategory, String description, Object... arguments) {
        super(errorCategory, description, arguments);
    }

    /**
     * Formats the message once and uses it both as the description and as the last argument after
     * placement and refresh ids.
     */
    public static GMAAdError notLoadedError(AdRequest2 request) {
        String message = String.format(PLACEMENT_NOT_LOADED_MESSAGE, request.getPlacementId());
        return new GMAAdError(
                GMAEvent.AD_NOT_LOADED_ERROR,
                message,
                request.getPlacementId(),
                request.getRefreshId(),
                message
        );
    }

    /**
     * Same layout as notLoadedError, under the missing-query category.
     */
    public static GMAAdError missingQueryInfoError(AdRequest2 request) {
        String message = String.format(MISSING_QUERY_INFO_MESSAGE, request.getPlacementId());
        return new GMAAdError(
                GMAEvent.QUERY_NOT_FOUND_ERROR,
                message,
                request.getPlacementId(),
                request.getRefreshId(),
                message
        );
    }

    /**
     * Passes a null description, leaving only the category and arguments.
     */
    public GMAAdError(GMAEvent errorCategory, Object... arguments) {
        super(errorCategory, null, arguments);
    }

    public static GMAAdError scarUnsupportedError(String description) {
        return new GMAAdError(GMAEvent.SCAR_UNSUPPORTED, description);
    }

    /**
     * Uses the caller's description unchanged, with no formatting.
     */
    public static GMAAdError internalLoadError(AdRequest2 request, String description) {
        return new GMAAdError(
                GMAEvent.INTERNAL_LOAD_ERROR,
                description,
                request.getPlacementId(),
                request.getRefreshId(),
                description
        );
    }

    public static GMAAdError internalShowError(AdRequest2 request, String description) {
        return new GMAAdError(
                GMAEvent.INTERNAL_SHOW_ERROR,
                description,
                request.getPlacementId(),
                request.getRefreshId(),
                description
        );
    }

    /**
     * Carries no placement or refresh id, since signals are not tied to a request; the description
     * is the only argument.
     */
    public static GMAAdError internalSignalsError(String description) {
        return new GMAAdError(
                GMAEvent.INTERNAL_SIGNALS_ERROR,
                description,
                description
        );
    }

    /**
     * Takes the ids directly instead of from a request; BaseAdAdapter.show uses it when a
     * placement has no stored ad.
     */
    public static GMAAdError noAdError(String placementId, String refreshId, String description) {
        return new GMAAdError(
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
