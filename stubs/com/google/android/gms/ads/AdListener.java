/*
 * Stand-in for the Google Play services client library, which no registry here serves.
 * Receives the stand-in AdView's load event.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
