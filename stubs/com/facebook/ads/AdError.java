// Stand-in for the Facebook SDK, a sign-in and ad service not rebuilt here: see README.md.
package com.facebook.ads;

public class AdError {

    private final String errorMessage;

    /**
     * Takes only a message; the real class also carries an error code.
     */
    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
