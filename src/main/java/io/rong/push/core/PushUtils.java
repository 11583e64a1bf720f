/*
 * Asks Google Play services, through GoogleApiAvailabilityLight, whether it is usable on this
 * device, widening the int status code to long.
 */
package io.rong.push.core;

import android.content.Context;

import com.google.android.gms.common.GoogleApiAvailabilityLight;

public class PushUtils {
    /** 0 where Google Play services can be used, else its status code. */
    public static long checkPlayServices(Context context) {
        return GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(context);
    }
}
