// Stand-in for the ad SDK's request under its other name; it is the SDK request stand-in, so
// AdView.loadAd takes it too.
package unnamed;

public class AdRequest extends com.google.android.gms.ads.AdRequest {
    public static class Builder {
        public AdRequest c() {
            return new AdRequest();
        }
    }
}
