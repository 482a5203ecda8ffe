/*
 * Exposes a React Native method that reports one device position to a JavaScript callback.
 * checkLocationPermission stores the callback and options in fields, then either starts location
 * at once when fine location is granted, or asks the activity for it so that the permission
 * listener starts it later. initLoaction registers BSTLocationListener for updates and also tries
 * a last known fix. Whichever of the two produces a position first goes through invokeActive,
 * which forwards a JSON string with lat and log keys once per request, and then updates are
 * removed. Every path reads the same callback field, so a newer request replaces the target of a
 * pending one.
 */
package com.app.ffcs.pkg.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import com.app.ffcs.model.GPS;
import com.app.ffcs.utils.GPSConverterUtils;
import com.facebook.common.logging.FLog;
import com.facebook.react.ReactActivity;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;

import org.json.JSONObject;

public class LocationModule extends ReactContextBaseJavaModule {

    public static final String MODULE_NAME = "LocationModule";
    /**
     * Request code sent with the permission request; the listener starts location only when the
     * result carries this same code.
     */
    public static final int REQUEST_PERMISSIONS_FOR_LOCATION = 17001;
    private ReactApplicationContext mContext;
    /**
     * Fetched anew on each initLoaction call and kept so stopLocation can remove
     * BSTLocationListener.
     */
    private LocationManager locationManager;

    /**
     * Callback of the latest request; read by the permission listener, the location listener and
     * invokeActive, so a later call to checkLocationPermission redirects any pending result.
     */
    protected Callback callback;
    private ReadableMap options;
    /**
     * Becomes true once the first result of a request is delivered; invokeActive checks it to drop
     * any second delivery.
     */
    private boolean isActive = false;
    private ResponseHelper responseHelper = new ResponseHelper();

    public LocationModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    @ReactMethod
    public void checkLocationPermission(ReadableMap options, Callback callback) {
        Activity currentActivity = getCurrentActivity();
        // Without an activity neither the check nor the request can run, so the error goes
        // straight to the given callback and no field is changed.
        if (currentActivity == null) {
            responseHelper.invokeError(callback, "can't find current Activity");
            return;
        }
        this.callback = callback;
        this.options = options;
        // Each request gets its own answer.
        isActive = false;

        // A false return means a permission request may be pending; location then starts from the
        // listener instead of here.
        if (!permissionsCheck(currentActivity, callback, REQUEST_PERMISSIONS_FOR_LOCATION)) {
            return;
        }
        initLoaction(callback);
    }

    private boolean permissionsCheck(@NonNull Activity activity, @NonNull Callback callback, @NonNull int requestCode) {

        // Only fine location is checked, so coarse location alone counts as not granted.
        boolean permissionsGrated = ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;

        if (!permissionsGrated) {
            String[] PERMISSIONS = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};

            // The request needs an activity that accepts a PermissionListener; for any other
            // activity no request is sent, and false is returned either way.
            if (activity instanceof ReactActivity) {
                ((ReactActivity) activity).requestPermissions(PERMISSIONS, requestCode, listener);
            } else if (activity instanceof PermissionAwareActivity) {
                ((PermissionAwareActivity) activity).requestPermissions(PERMISSIONS, requestCode, listener);
            }

            return false;
        }

        return true;

    }

    /**
     * Receives the result of the request made in permissionsCheck. Example: permissions
     * [ACCESS_FINE_LOCATION] with grantResults [PERMISSION_GRANTED] under code 17001 starts
     * initLoaction, while grantResults [PERMISSION_DENIED] sends the error to the stored callback
     * instead.
     */
    private PermissionListener listener = new PermissionListener() {
        @Override
        public boolean onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

            // Every requested permission must be granted. An empty result array, from a dismissed
            // or interrupted request, counts as denied.
            boolean permissionsGranted = grantResults.length > 0;
            for (int i = 0; i < permissions.length; i++) {
                boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                permissionsGranted = permissionsGranted && granted;
            }

            // With no stored callback nothing is started or reported, and false is returned.
            if (callback != null) {
                if (permissionsGranted) {
                    // Other request codes are accepted as granted but start nothing.
                    switch (requestCode) {
                        case REQUEST_PERMISSIONS_FOR_LOCATION:
                            initLoaction(callback);
                            break;
                    }

                    return true;
                } else {
                    responseHelper.invokeError(callback, "Permissions weren't granted");
                }
            }

            return false;
        }
    };

    /**
     * Gets a position for the stored request, preferring GPS and falling back to the network
     * provider. Updates are registered before the last known fix is read, so when no cached fix
     * exists the listener delivers the first new one and removes the updates itself.
     */
    public void initLoaction(Callback callback) {
        // Zero marks that no fix was found; the check below relies on it.
        double mLon = 0;
        double mLat = 0;
        try {
            JSONObject object = new JSONObject();
            locationManager = (LocationManager) this.mContext.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                // At least 3000 ms between updates and no distance threshold, so updates keep
                // coming even when the device does not move.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 3000, 0, BSTLocationListener);
                Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (location != null) {
                    mLat = location.getLatitude();
                    mLon = location.getLongitude();
                } else {
                    // GPS is enabled but has no cached fix, so network updates are registered as
                    // well and whichever provider reports first answers through the listener.
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 3000, 0, BSTLocationListener);
                    location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    if (location != null) {
                        mLat = location.getLatitude();
                        mLon = location.getLongitude();
                    }
                }
            } else {
                // GPS is off, so only the network provider is used.
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 3000, 0, BSTLocationListener);
                Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (location != null) {
                    mLat = location.getLatitude();
                    mLon = location.getLongitude();
                }
            }
            // Both coordinates must be nonzero; a fix lying exactly on the equator or the prime
            // meridian is treated as no fix and left to the listener.
            if (mLon != 0 && mLat != 0) {
                // A null result from the converter falls back to the raw coordinates. Example: lat
                // 30.5 and lon 114.3 with a null conversion give {"lat":30.5,"log":114.3}.
                GPS gps = GPSConverterUtils.gps84_To_Gcj02(mLat, mLon);
                if (gps != null) {
                    object.put("lat", gps.getLat());
                    object.put("log", gps.getLon());
                } else {
                    object.put("lat", mLat);
                    object.put("log", mLon);
                }
                FLog.w("com_welravia_media", object.toString());
                // Delivered before updates are stopped; invokeActive drops it if the listener
                // already answered this request.
                invokeActive(object.toString());
                stopLocation();
            }

        } catch (Exception e) {
            // This uses the callback parameter, not the field, passes the raw exception message as
            // the only argument, and leaves isActive unchanged.
            callback.invoke(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Synchronized because initLoaction and the listener can both report. isActive is cleared when a
     * request starts, so at most one result per request reaches responseHelper.
     */
    private synchronized void invokeActive(String object) {
        if (!isActive) {
            isActive = true;
            responseHelper.invokeAlive(callback, object);
        }
    }

    /**
     * Receives updates registered by initLoaction from either provider. Each update is converted
     * as in initLoaction and offered to invokeActive, and then all updates are removed, so at most
     * one update is used per registration.
     */
    private final LocationListener BSTLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            String currentPosition = "latitude is " + location.getLatitude()
                    + "\n" + "longitude is " + location.getLongitude();
            FLog.w("com_welravia_media", currentPosition);
            double mLat = location.getLatitude();
            double mLon = location.getLongitude();
            // Without a stored callback the position is only logged, but updates are still removed
            // below.
            if (callback != null) {
                try {
                    GPS gps = GPSConverterUtils.gps84_To_Gcj02(mLat, mLon);
                    JSONObject object = new JSONObject();
                    if (gps != null) {
                        object.put("lat", gps.getLat());
                        object.put("log", gps.getLon());
                    } else {
                        object.put("lat", mLat);
                        object.put("log", mLon);
                    }
                    invokeActive(object.toString());
                } catch (Exception e) {
                    // A JSON failure is only printed; the updates are still removed after it.
                    e.printStackTrace();
                }
            }
            stopLocation();
        }

        // Status and provider changes are ignored.
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /**
     * Removes BSTLocationListener from every provider it was registered with; does nothing until
     * initLoaction has fetched the manager.
     */
    private void stopLocation() {
        if (locationManager != null)
            locationManager.removeUpdates(BSTLocationListener);
    }
 
}
