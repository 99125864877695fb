// Stand-in for the ad SDK's load error.
package unnamed;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String domain, String message) {
        super(code, domain, message);
    }
}
