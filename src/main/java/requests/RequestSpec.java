/*
 * Plain stand-in for the fused location client host: a location request with the options the
 * client sends along with it. The stand-in reads only the request itself.
 */
package requests;

import com.google.android.gms.location.LocationRequest;

import java.util.List;

public final class RequestSpec {
    public final LocationRequest request;
    public final List<SourceInfo> clients;
    public final String tag;
    public final boolean hideFromAppOps;
    public final boolean forceCoarseLocation;
    public final boolean exemptFromThrottle;
    public final String moduleId;
    public final boolean locationSettingsIgnored;
    public final boolean inaccurateLocationsDelayed;
    public final String attributionTag;
    public final long maxStalenessMillis;

    public RequestSpec(LocationRequest request, List<SourceInfo> clients, String tag, boolean hideFromAppOps,
                       boolean forceCoarseLocation, boolean exemptFromThrottle, String moduleId,
                       boolean locationSettingsIgnored, boolean inaccurateLocationsDelayed, String attributionTag,
                       long maxStalenessMillis) {
        this.request = request;
        this.clients = clients;
        this.tag = tag;
        this.hideFromAppOps = hideFromAppOps;
        this.forceCoarseLocation = forceCoarseLocation;
        this.exemptFromThrottle = exemptFromThrottle;
        this.moduleId = moduleId;
        this.locationSettingsIgnored = locationSettingsIgnored;
        this.inaccurateLocationsDelayed = inaccurateLocationsDelayed;
        this.attributionTag = attributionTag;
        this.maxStalenessMillis = maxStalenessMillis;
    }
}
