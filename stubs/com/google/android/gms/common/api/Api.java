/*
 * Stand-in for the Google Play services client library, which no registry here serves.
 * Names an API that a GoogleApiClient is built with.
 */
package com.google.android.gms.common.api;

public final class Api {
}
