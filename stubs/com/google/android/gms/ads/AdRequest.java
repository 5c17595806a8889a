/*
 * Stand-in for the Google Play services client library, which no registry here serves.
 * No ad service is reached, so the request's targeting values are taken and not sent anywhere.
 */
package com.google.android.gms.ads;

import java.util.Date;

public final class AdRequest {
    public static final class Builder {
        public Builder setBirthday(Date birthday) {
            return this;
        }

        public Builder tagForChildDirectedTreatment(boolean childDirected) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
