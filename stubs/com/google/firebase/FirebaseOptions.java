/* Stand-in for Firebase's app options (see FirebaseApp). */
package com.google.firebase;

public class FirebaseOptions {
    /**
     * Every argument is dropped here, unlike Firebase's options, which keep each value.
     */
    public FirebaseOptions(String applicationId, String apiKey, String databaseUrl, String gaTrackingId,
                           String gcmSenderId, String storageBucket, String projectId) {
    }
}
