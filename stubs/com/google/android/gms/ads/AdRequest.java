/*
 * Stand-in for the ad service's request (com.google.android.gms.ads.AdRequest), which is not
 * served here. It carries nothing, as no ad is ever requested.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public Builder setRequestAgent(String agent) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
