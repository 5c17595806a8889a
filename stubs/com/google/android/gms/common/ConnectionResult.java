/*
 * Stand-in for the Google Play services client library, which no registry here serves.
 */
package com.google.android.gms.common;

public final class ConnectionResult {
}
