// Stand-in for Google Play services' advertising-id client: the error it gives when the services are missing.
package com.google.android.gms.common;

public final class GooglePlayServicesNotAvailableException extends Exception {
    /**
     * Takes no argument, unlike the Play services class, whose constructor takes an error code and
     * keeps it in errorCode.
     */
    public GooglePlayServicesNotAvailableException() {
        super("Google Play services are not available");
    }
}
