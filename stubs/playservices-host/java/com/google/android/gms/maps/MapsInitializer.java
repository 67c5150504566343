/*
 * Host-side stand-in for Play services' MapsInitializer, used in tests only: the stand-in maps
 * beside this file need no module loaded, so initializing always succeeds (0, as the real one
 * answers on success).
 */
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    public static synchronized int initialize(Context context) {
        return 0;
    }
}
