/*
 * Produces the "lat,lng" string and the Wi-Fi MAC address that DeviceInfo.getNetworkInfo joins.
 * getCoordinates uses the SepPaymentService context: it picks the GPS helper when fine location
 * permission is granted, otherwise the network helper when coarse permission is granted, and
 * otherwise returns "0,0". Each helper re-checks its provider and permission and returns an empty
 * Location when either is missing, while getLastKnownLocation itself may return null.
 */
package ir.dorrora.mobilepayment.binder.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.content.ContextCompat;

import ir.dorrora.mobilepayment.binder.SepPaymentService;

public class LocationInfo {

    // Last known network location, or an empty location when the provider or permission is unavailable.
    private static Location getNetworkLocation(Context context) {
        LocationManager manager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);

        // A newly built Location has latitude and longitude 0.0, so a disabled provider yields
        // "0.0,0.0" upstream rather than "0,0".
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        boolean netStatus = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (netStatus == true
                && ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION")
                == PackageManager.PERMISSION_GRANTED) {
            location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }

        return location;
    }

    // Last known GPS location, or an empty location when the provider or permission is unavailable.
    private static Location getGpsLocation(Context context) {
        LocationManager manager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);

        boolean gstatus = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        Location location = new Location(LocationManager.GPS_PROVIDER);

        if (gstatus == true
                && ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION")
                == PackageManager.PERMISSION_GRANTED) {

            location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        return location;
    }

    public static String getCoordinates() {
        Context c = SepPaymentService.getInstance();
        if (c != null) {
            Context context = SepPaymentService.getInstance();
            String coordinates = "0,0";
            // Fine permission alone decides the source: when it is granted and GPS is off or has
            // no fix, no network attempt follows.
            if (
                    ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION")
                            == PackageManager.PERMISSION_GRANTED) {

                Location loc = getGpsLocation(context);
                if (loc != null) {
                    double lat = loc.getLatitude();
                    double lng = loc.getLongitude();
                    // The doubles are concatenated as they are, so 12.5 and -3.25 give
                    // "12.5,-3.25".
                    coordinates = lat + "," + lng;
                } else {
                    // A null last-known fix returns the literal "0,0".
                    return "0,0";
                }
            } else {
                if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION")
                        == PackageManager.PERMISSION_GRANTED) {
                    Location loc = getNetworkLocation(context);
                    if (loc != null) {
                        double lat = loc.getLatitude();
                        double lng = loc.getLongitude();
                        coordinates = lat + "," + lng;
                    } else {
                        return "0,0";
                    }
                } else {
                    return "0,0";
                }
            }
            return coordinates;
        } else {
            return "0,0";
        }
    }

    public static String getMacAddress2() {
        if (SepPaymentService.getInstance() != null) {
            // WifiManager is taken from the application context, and the result is whatever
            // WifiInfo reports as the MAC for the current connection.
            WifiManager manager = (WifiManager)
                    SepPaymentService.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

            WifiInfo info = manager.getConnectionInfo();
            String address = info.getMacAddress();
            return address;
        } else {
            return "NA";
        }
    }
}
