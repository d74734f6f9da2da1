/*
 * Stand-in for Firebase's instance id (Google's token server is not reachable here): the token is made
 * from the app, the sender id and the scope, so the same input always gives the same token.
 */
package com.google.firebase.iid;

import com.google.firebase.FirebaseApp;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FirebaseInstanceId {
    private final FirebaseApp app;

    private FirebaseInstanceId(FirebaseApp app) {
        this.app = app;
    }

    public static FirebaseInstanceId getInstance(FirebaseApp app) {
        // A new object comes on every call in this stub, while Firebase's getInstance hands back
        // one cached instance per app.
        return new FirebaseInstanceId(app);
    }

    public String a(String senderId, String scope) throws IOException {
        if (!senderId.matches("\\d+")) {
            throw new IOException("INVALID_SENDER");
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-512")
                    .digest((app.j + ":" + senderId + ":" + scope).getBytes(StandardCharsets.UTF_8));
            return senderId + ":" + String.format("%0128x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }
}
