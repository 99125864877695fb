// Stand-in for the ad SDK's full-screen callback: b() is called when the ad is dismissed, e()
// when it is shown.
package unnamed;

public abstract class FullScreenContentCallback {
    public void b() {
    }

    public void e() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }
}
