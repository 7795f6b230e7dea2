// Device location stand-in for the AMap location SDK's AMapLocationClient (com.amap.api.location): hands on to the platform LocationManager and Geocoder.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class AMapLocationClient {

    private static Context geocoderContext;
    private static Geocoder geocoder;

    private final Context context;
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The Geocoder every client of this application uses (one instance, so a test can give it results). */
    public static synchronized Geocoder getGeocoder(Context context) {
        Context app = context.getApplicationContext();
        if (geocoder == null || geocoderContext != app) {
            geocoderContext = app;
            geocoder = new Geocoder(app);
        }
        return geocoder;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    /** Calls the listener once on the main thread with the newest last known location, or with error code 12 when there is none. */
    public void startLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        for (String provider : manager.getAllProviders()) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            } catch (SecurityException ignored) {
            }
        }
        final AMapLocation result;
        if (newest == null) {
            result = new AMapLocation(new Location(""));
            result.errorCode = 12;
            result.errorInfo = "定位失败：没有可用的位置";
        } else {
            result = new AMapLocation(newest);
            result.locationType = 1;
            try {
                List<Address> addresses = getGeocoder(context).getFromLocation(newest.getLatitude(), newest.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    result.address = text(address.getAddressLine(0));
                    result.city = text(address.getLocality());
                    result.district = text(address.getSubLocality());
                    result.street = text(address.getThoroughfare());
                    result.streetNum = text(address.getSubThoroughfare());
                }
            } catch (Exception ignored) {
            }
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onLocationChanged(result);
            }
        });
    }

    /** Releases the client: a location not yet handed on is dropped. */
    public void onDestroy() {
        listener = null;
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }
}
