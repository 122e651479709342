/*
 * Turns GPS location updates on and off for one shared listener, which only logs each fix. Each
 * public method first checks gpsEnable in XDataSdkImpl's config and does nothing when it is off.
 * startGps and resumeGps register for updates every 60000 ms or 1 m of movement, and pauseGps
 * unregisters the same listener. Failures, such as a SecurityException when location permission is
 * missing, are caught and sent to ErrorReporter tagged with the operation name.
 */
package cn.melbenex.sdk.device;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import cn.melbenex.sdk.xdata.XDataSdkImpl;
import cn.melbenex.sdk.deviceinfo.ErrorReporter;
import cn.melbenex.sdk.utils.AppContext;

import com.fenvevio.aclog.log.NGLog;

public class LocationHelper
{
    private static NGLog LOG = NGLog.createNGLog(LocationHelper.class.getName());

    /**
     * One shared instance, so pauseGps removes exactly what startGps and resumeGps registered.
     */
    static LocationListener locationListener = new LocationListener()
    {
        @Override
        public void onLocationChanged(Location location)
        {
            LOG.d("location = " + location);
            if (location != null)
            {
                LOG.d("Longitude: " + location.getLongitude());
                LOG.d("Latitude: " + location.getLatitude());
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras)
        {
        }

        @Override
        public void onProviderEnabled(String provider)
        {
        }

        @Override
        public void onProviderDisabled(String provider)
        {
        }
    };

    /**
     * 启动GPS
     */
    public static void startGps()
    {
        if (!XDataSdkImpl.getInstance().getConfig().gpsEnable)
        {
            return;
        }

        try
        {
            LocationManager locationManager = (LocationManager) AppContext.getContext().getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null)
            {
                // Registering the same listener again replaces its earlier request, so start and
                // resume calls do not stack up.
                locationManager.requestLocationUpdates("gps", 60000, 1, locationListener);
            }
        }
        catch (Throwable e)
        {
            ErrorReporter.reportError("initGPS", e.getMessage());
        }
    }

    /**
     * 恢复GPS服务
     */
    public static void resumeGps()
    {
        if (!XDataSdkImpl.getInstance().getConfig().gpsEnable)
        {
            return;
        }

        try
        {
            if (AppContext.getContext() != null)
            {
                LocationManager locationManager = (LocationManager) AppContext.getContext().getSystemService(Context.LOCATION_SERVICE);
                if (locationManager != null)
                {
                    // GPS_PROVIDER has the value "gps", so this is the same request that startGps
                    // makes.
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 1, locationListener);
                }
            }
        }
        catch (Throwable e)
        {
            ErrorReporter.reportError("onResume", e.getMessage());
        }
    }

    /**
     * 暂停GPS服务，避免不必要的GPS消耗
     */
    public static void pauseGps()
    {
        if (!XDataSdkImpl.getInstance().getConfig().gpsEnable)
        {
            return;
        }

        try
        {
            if (AppContext.getContext() != null)
            {
                LocationManager locationManager = (LocationManager) AppContext.getContext().getSystemService(Context.LOCATION_SERVICE);
                if (locationManager != null)
                {
                    // Cancels every update request held by the listener.
                    locationManager.removeUpdates(locationListener);
                }
            }
        }
        catch (Throwable e)
        {
            ErrorReporter.reportError("onPause", e.getMessage());
        }
    }

}
