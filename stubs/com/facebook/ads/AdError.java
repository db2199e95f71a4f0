// Stand-in for the Audience Network SDK, which does not run on a JVM: called members only.
package com.facebook.ads;

/**
 * Carries only a message; the SDK's AdError also has an error code.
 */
public class AdError {
    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
