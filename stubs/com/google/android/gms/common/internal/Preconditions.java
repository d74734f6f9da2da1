/* Stand-in for Google Play services' argument checks (the served package lacks this form). */
package com.google.android.gms.common.internal;

import android.text.TextUtils;

public class Preconditions {
    public static String a(String value, Object message) {
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
        return value;
    }
}
