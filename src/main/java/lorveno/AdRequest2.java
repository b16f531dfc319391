/*
 * Read-only holder of four ad request identifiers. All four are set once in the constructor and
 * exposed through getters, with no setters, so a changed id needs a new instance.
 */
package lorveno;

public class AdRequest2 {
    private String placementId;
    private String refreshId;
    private String adUnitId;
    /**
     * Kept beside adUnitId; this class stores both and does not choose between them.
     */
    private String defaultAdUnitId;

    public AdRequest2(String placementId, String refreshId, String adUnitId, String defaultAdUnitId) {
        this.placementId = placementId;
        this.refreshId = refreshId;
        this.adUnitId = adUnitId;
        this.defaultAdUnitId = defaultAdUnitId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getRefreshId() {
        return refreshId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getDefaultAdUnitId() {
        return defaultAdUnitId;
    }
}
