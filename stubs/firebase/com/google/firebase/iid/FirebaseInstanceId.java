/*
 * Stand-in for Firebase's instance id (com.google.firebase:firebase-iid), which is not served here
 * and whose push service can't be had. Only the members the app calls. The token is this app
 * instance's own random id, made once per process.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;
    private final String token = UUID.randomUUID().toString();

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public String getToken() {
        return token;
    }
}
