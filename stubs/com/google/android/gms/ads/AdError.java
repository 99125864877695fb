// Stand-in for the ad SDK's error; nothing here reads its details.
package com.google.android.gms.ads;

public class AdError {
}
