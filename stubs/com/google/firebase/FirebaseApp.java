/*
 * Stand-in for Firebase's app registry (Google's service, which no machine here reaches; the served
 * package lacks the members the app calls): the named apps made so far in this process.
 */
package com.google.firebase;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class FirebaseApp {
    private static final List<FirebaseApp> apps = new ArrayList<>();

    public final String j;

    private FirebaseApp(String name) {
        this.j = name;
    }

    public static synchronized List<FirebaseApp> b() {
        return new ArrayList<>(apps);
    }

    public static synchronized FirebaseApp initializeApp(Context context, FirebaseOptions options, String name) {
        for (FirebaseApp app : apps) {
            if (app.j.equals(name)) {
                throw new IllegalStateException("FirebaseApp name " + name + " already exists!");
            }
        }
        // The context and options are dropped in this stub, whereas Firebase's app keeps them for
        // getApplicationContext and getOptions.
        FirebaseApp app = new FirebaseApp(name);
        apps.add(app);
        return app;
    }

    /** Checks that the app may be used; apps here are never deleted. */
    public void a() {
    }
}
