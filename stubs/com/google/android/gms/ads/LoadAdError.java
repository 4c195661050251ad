// Stand-in for the Google Mobile Ads SDK (play-services-ads), which no Maven registry serves:
// why an AdView could not load (here only a request the view cannot serve).
package com.google.android.gms.ads;

public class LoadAdError {
    private final int code;
    private final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "LoadAdError{code=" + code + ", message=" + message + "}";
    }
}
