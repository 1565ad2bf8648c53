package com.google.android.ump;

/**
 * Stand-in for UMP's ConsentRequestParameters (UMP is not served by Maven Central). It carries
 * nothing.
 */
public class ConsentRequestParameters {
    ConsentRequestParameters() {
    }

    public static final class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
