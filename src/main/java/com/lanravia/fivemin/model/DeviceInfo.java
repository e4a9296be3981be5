/*
 * Gathers a hardware and system profile of the device and registers it with a web service.
 * DeviceInfo holds a device id derived from ANDROID_ID, while CpuInfo, SystemInfo, MemoryStats and
 * DisplayInfo each read their values once in their constructors and DeviceProfile bundles them for
 * Gson. DeviceRegistrar serializes that profile, URL-encodes it into a registration request, and
 * holds other requests and callbacks until the registration answers, then releases or fails them
 * together. DeviceInfo, DisplayInfo and DeviceProfile are lazy singletons, so their values reflect
 * the first call that builds them.
 */
package com.lanravia.fivemin.model;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.lanravia.ace.core.AceApplication;
import com.lanravia.fivemin.util.UrlBuilder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.regex.Pattern;

import ir.quavilin.smartutil.HashUtils;
import ir.quavilin.smartwebservice.RequestBody;
import ir.quavilin.smartwebservice.WebserviceRequest;

public class DeviceInfo {
    /**
     * Either the literal "unknown" or the result of HashUtils.md5 on ANDROID_ID; fixed once the
     * singleton is built.
     */
    private String deviceId;

    private static DeviceInfo instance;

    private DeviceInfo(Context context) {
        String android_id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // TextUtils.isEmpty covers both a null and an empty ANDROID_ID, so neither case reaches
        // the hash.
        if (TextUtils.isEmpty(android_id))
            deviceId = "unknown";
        else
            deviceId = HashUtils.md5(android_id);
    }

    /**
     * Built lazily from AceApplication's context on the first call and reused by every later call,
     * including getDeviceId.
     */
    public static DeviceInfo getInstance() {
        if (instance == null)
            instance = new DeviceInfo(AceApplication.getContext());
        return instance;
    }

    public static String getDeviceId() {
        return getInstance().deviceId;
    }

    /**
     * Device Registration Manager
     */
    public static class DeviceRegistrar implements com.android.volley.gson.ResponseListener<Boolean> {
        /**
         * Created eagerly with the class; getInstance returns this one object.
         */
        private static DeviceRegistrar instance = new DeviceRegistrar();
        /**
         * True while a registration request is in flight; register calls made meanwhile only queue
         * work until onResponse or onErrorResponse resets it.
         */
        private boolean registered;
        /**
         * Requests sent only after the registration succeeds; on failure each one instead gets its
         * own delegate's onErrorResponse.
         */
        private ArrayList<WebserviceRequest> pendingRequests = new ArrayList<>();
        /**
         * Extra listeners that receive the registration's Boolean result or its error.
         */
        private ArrayList<com.android.volley.gson.ResponseListener<Boolean>> pendingCallbacks = new ArrayList<>();

        public static DeviceRegistrar getInstance() {
            return instance;
        }

        /**
         * Only the Gson serialization sits inside the try, so a serialization exception yields
         * null, while building the DeviceProfile on first use happens before it.
         */
        public String buildDeviceInfoJson() {
            DeviceProfile deviceProfile = DeviceProfile.getInstance(AceApplication.getContext());
            try {
                Gson gson = new Gson();
                return gson.toJson(deviceProfile);
            } catch (Exception e) {
                return null;
            }
        }

        public void register(WebserviceRequest successRequest) {
            register(successRequest, null);
        }

        /**
         * Either argument may be null and is then skipped; both are queued before the in-flight
         * check, so after register(r1) and register(r2) with no response yet, one registration
         * request is sent and both r1 and r2 go out when it succeeds.
         */
        public void register(WebserviceRequest successRequest, com.android.volley.gson.ResponseListener<Boolean> delegate) {
            if (successRequest != null)
                pendingRequests.add(successRequest);
            if (delegate != null)
                pendingCallbacks.add(delegate);

            if (registered)
                return;
            registered = true;

            sendRequest();
        }

        /**
         * Puts the URL-encoded profile JSON into the deviceInfo query parameter and sends it with
         * this registrar as the listener, with caching off, no progress indicator and HIGH
         * priority.
         */
        private void sendRequest() {
            // build url
            String uri = "https://ws2.videoservice.example/v2/registerdevice?deviceInfo=" + encodeDeviceInfo();
            WebserviceRequest<Boolean> request =
                    new WebserviceRequest<>(
                            new RequestBody(uri, UrlBuilder.TypeTokens.booleanType),
                            this);
            request.disableCache();
            request.setShowProgress(false);
            request.setPriority(Request.Priority.HIGH);
            request.send();
        }

        private String encodeDeviceInfo() {
            try {
                String json = buildDeviceInfoJson();
                // URL-encoding keeps the JSON's braces, quotes and spaces legal inside a query
                // string; UTF-8 is a charset every Java platform must support, so the catch is not
                // expected to run.
                return URLEncoder.encode(json, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                throw new RuntimeException("encode must be supported");
            }
        }

        /**
         * Sends the queued requests first, then hands the result to the callbacks, then clears
         * both lists and the flag so the next register call starts a fresh registration; queued
         * requests are sent whether the result is true or false.
         */
        @Override
        public void onResponse(Boolean result) {
            for (WebserviceRequest request : pendingRequests)
                request.send();
            pendingRequests.clear();

            for (com.android.volley.gson.ResponseListener<Boolean> delegate : pendingCallbacks)
                delegate.onResponse(result);
            pendingCallbacks.clear();
            registered = false;
        }

        /**
         * On failure no queued request is sent; each request's own delegate and every callback
         * receive the same VolleyError, and the flag is reset so a later register call retries.
         */
        @Override
        public void onErrorResponse(VolleyError error) {
            for (WebserviceRequest request : pendingRequests)
                request.getDelegate().onErrorResponse(error);
            pendingRequests.clear();

            for (com.android.volley.gson.ResponseListener<Boolean> delegate : pendingCallbacks)
                delegate.onErrorResponse(error);
            pendingCallbacks.clear();
            registered = false;
        }
    }


    /**
     * CPU facts gathered once at construction: the ABI list, the number of numbered cpu entries in
     * sysfs, and the first core's maximum frequency.
     */
    public static class CpuInfo {

        @SerializedName("cores")
        public int coreCount;

        /**
         * Maximum frequency of first core in KHz
         */
        @SerializedName("frequency_max")
        public int maxFrequency;

        @SerializedName("cpu_abi")
        public String[] abis;

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        private CpuInfo() {
            // SUPPORTED_ABIS exists from Lollipop on; older releases get a two-element array built
            // from CPU_ABI and CPU_ABI2.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                abis = Build.SUPPORTED_ABIS;
            } else {
                abis = new String[2];
                abis[0] = Build.CPU_ABI;
                abis[1] = Build.CPU_ABI2;
            }
            coreCount = countCores();
            maxFrequency = readMaxFrequency();
        }

        private int countCores() {
            try {
                class CpuFilter implements FileFilter {
                    /**
                     * Pattern.matches requires the whole name to match, so cpu0 through cpu7 count
                     * while cpufreq or cpuidle do not.
                     */
                    @Override
                    public boolean accept(File pathname) {
                        // Check if filename is "cpu", followed by one or more digits
                        return Pattern.matches("cpu[0-9]+", pathname.getName());
                    }
                }
                // Get directory containing CPU info
                File dir = new File("/sys/devices/system/cpu/");
                // Filter to only list the devices we care about
                File[] files = dir.listFiles(new CpuFilter());
                // With eight matching entries this returns 8; if listFiles returns null for an
                // unreadable directory, the resulting exception is caught and 1 is returned.
                return files.length;
            } catch (Exception e) {
                // Default to returning 1 core
                return 1;
            }
        }

        /**
         * Parses the first line of cpu0's cpuinfo_max_freq as an integer, so a line of "1800000"
         * gives 1800000; when the file cannot be read the value stays at -1.
         */
        private int readMaxFrequency() {
            int frequency = -1;
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        new FileInputStream(new File("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"))
                ));
                frequency = Integer.valueOf(reader.readLine());
                reader.close();
            } catch (IOException ex) {
            }
            return frequency;
        }
    }

    /**
     * Build constants copied by the field initializers, plus IMEI, Wi-Fi MAC address and the raw
     * ANDROID_ID, which only the Context constructor fills from system services.
     */
    public static class SystemInfo {
        @SerializedName("id")
        public String buildId = Build.ID;

        @SerializedName("display")
        public String display = Build.DISPLAY;

        @SerializedName("product")
        public String product = Build.PRODUCT;

        @SerializedName("device")
        public String device = Build.DEVICE;

        @SerializedName("board")
        public String board = Build.BOARD;

        @SerializedName("brand")
        public String brand = Build.BRAND;

        @SerializedName("model")
        public String model = Build.MODEL;

        @SerializedName("manufacture")
        public String manufacturer = Build.MANUFACTURER;

        @SerializedName("sdk_version")
        public int sdkVersion = Build.VERSION.SDK_INT;

        @SerializedName("imei")
        public String imei;

        @SerializedName("wlan_address")
        public String wlanAddress;

        @SerializedName("android_id")
        public String androidId;

        /**
         * Leaves imei, wlanAddress and androidId null; only the Build-derived fields are set.
         */
        SystemInfo() {
        }

        public SystemInfo(Context context) {
            imei = readImei(context);
            wlanAddress = readWlanAddress(context);
            androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }

        private String readImei(Context context) {
            TelephonyManager manager = (TelephonyManager)
                    context.getSystemService(Context.TELEPHONY_SERVICE);
            // Returns whatever TelephonyManager.getDeviceId reports, which the platform documents
            // as null when the id is unavailable.
            return manager.getDeviceId();
        }

        private String readWlanAddress(Context context) {
            WifiManager manager = (WifiManager)
                    context.getSystemService(Context.WIFI_SERVICE);
            return manager.getConnectionInfo().getMacAddress();
        }
    }

    /**
     * Memory and storage sizes in bytes, read once: total RAM, this VM's heap limit, and total and
     * free space for the root and external storage directories.
     */
    public static class MemoryStats {

        /**
         * Total physical memory installed
         */
        @SerializedName("ram_size")
        public long ramSize;

        /**
         * Maximum memory that can be allocated
         * (Dalvik heap size)
         */
        @SerializedName("ram_max_size_per_app")
        public long ramMaxPerApp;

        /**
         * Size of the system partition
         */
        @SerializedName("storage_internal")
        public long storageInternal;
        /**
         * Available blocks times block size on the partition behind the root directory.
         */
        @SerializedName("storage_internal_free")
        public long storageInternalFree;

        /**
         * External storage available on this device
         * (e.g. sd card)
         */
        @SerializedName("storage_external")
        public long storageExternal;
        /**
         * Available blocks times block size on the external storage directory.
         */
        @SerializedName("storage_external_free")
        public long storageExternalFree;

        private MemoryStats() {
        }

        private MemoryStats(Context context) {
            // ActivityManager.MemoryInfo.totalMem exists from Jelly Bean on; older releases parse
            // /proc/meminfo instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                ramSize = readRamFromActivityManager(context);
            else
                ramSize = readRamFromProcMeminfo();

            storageInternal = getInternalStorageTotal();
            storageInternalFree = getInternalStorageFree();
            storageExternal = getExternalStorageTotal();
            storageExternalFree = getExternalStorageFree();
            // Runtime.maxMemory is the most this process's VM will try to use for its heap, not
            // the device's RAM.
            ramMaxPerApp = Runtime.getRuntime().maxMemory();
        }

        /**
         * Any exception from the service lookup or the query is caught and reported as -1.
         */
        @SuppressLint("NewApi")
        private long readRamFromActivityManager(Context context) {
            try {
                ActivityManager actManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
                actManager.getMemoryInfo(memInfo);
                return memInfo.totalMem;
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }

        /**
         * Relies on MemTotal being the first line of /proc/meminfo, given in kB; "MemTotal:
         * 2048000 kB" splits on whitespace into MemTotal:, 2048000 and kB, and 2048000 * 1024
         * gives 2097152000 bytes. Only an IOException maps to -1.
         */
        public long readRamFromProcMeminfo() {
            try {
                FileReader fstream = new FileReader("/proc/meminfo");
                BufferedReader in = new BufferedReader(fstream, 8192);
                String load = in.readLine();

                // Split on any whitespace
                String[] rawData = load.split("\\s+");

                long ramSize = Long.valueOf(rawData[1]) * 1024L;
                in.close();
                return ramSize;
            } catch (IOException e) {
                return -1;
            }
        }

        /**
         * Sizes are block count times block size, using the long-returning StatFs calls from
         * JELLY_BEAN_MR2 on and the older int calls before that.
         */
        @SuppressLint("NewApi")
        private long getInternalStorageTotal() {
            StatFs stat = new StatFs(Environment.getRootDirectory().getAbsolutePath());
            long blockCount;
            long blockSize;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockCount = stat.getBlockCountLong();
                blockSize = stat.getBlockSizeLong();
            } else {
                //noinspection deprecation
                blockCount = stat.getBlockCount();
                //noinspection deprecation
                blockSize = stat.getBlockSize();
            }
            // The older int results are widened into long variables before multiplying, so the
            // product is computed in long; 262144 blocks of 4096 bytes give 1073741824.
            return blockCount * blockSize;
        }

        /**
         * Same arithmetic as the total, counting only available blocks.
         */
        @SuppressLint("NewApi")
        private long getInternalStorageFree() {
            StatFs stat = new StatFs(Environment.getRootDirectory().getAbsolutePath());
            long blockCount;
            long blockSize;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockCount = stat.getAvailableBlocksLong();
                blockSize = stat.getBlockSizeLong();
            } else {
                //noinspection deprecation
                blockCount = stat.getAvailableBlocks();
                //noinspection deprecation
                blockSize = stat.getBlockSize();
            }
            return blockCount * blockSize;
        }

        /**
         * Same block arithmetic, applied to Environment.getExternalStorageDirectory instead of the
         * root directory.
         */
        @SuppressLint("NewApi")
        private long getExternalStorageTotal() {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
            long blockCount;
            long blockSize;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockCount = stat.getBlockCountLong();
                blockSize = stat.getBlockSizeLong();
            } else {
                //noinspection deprecation
                blockCount = stat.getBlockCount();
                //noinspection deprecation
                blockSize = stat.getBlockSize();
            }
            return blockCount * blockSize;
        }

        @SuppressLint("NewApi")
        private long getExternalStorageFree() {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
            long blockCount;
            long blockSize;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockCount = stat.getAvailableBlocksLong();
                blockSize = stat.getBlockSizeLong();
            } else {
                //noinspection deprecation
                blockCount = stat.getAvailableBlocks();
                //noinspection deprecation
                blockSize = stat.getBlockSize();
            }
            return blockCount * blockSize;
        }
    }

    /**
     * Screen metrics read once and cached; width and height are stored according to orientation
     * rather than exactly as the display reports them.
     */
    public static class DisplayInfo {
        private static DisplayInfo instance;

        @SerializedName("width")
        public int width = 0;

        @SerializedName("height")
        public int height = 0;

        @SerializedName("density")
        public float density;

        @SerializedName("densityDpi")
        public int densityDpi;

        @SerializedName("xdpi")
        public float xdpi;

        @SerializedName("ydpi")
        public float ydpi;

        @SerializedName("size_inches")
        public double sizeInches;

        private DisplayInfo() {
        }

        /**
         * DisplayMetrics supplies density and dpi, while from JELLY_BEAN_MR1 the display's real
         * size replaces the metrics' pixel size.
         */
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        private DisplayInfo(Context context) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int orientation = context.getResources().getConfiguration().orientation;
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            int width = metrics.widthPixels;
            int height = metrics.heightPixels;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Point realSize = new Point();
                display.getRealSize(realSize);
                width = realSize.x;
                height = realSize.y;
            }
            // Any orientation other than portrait swaps the pair, so a landscape real size of 1920
            // by 1080 is stored as width 1080 and height 1920.
            this.width = selectWidth(width, height, orientation);
            this.height = selectHeight(width, height, orientation);
            density = metrics.density;
            densityDpi = metrics.densityDpi;
            xdpi = metrics.xdpi;
            ydpi = metrics.ydpi;
            // Uses the stored, possibly swapped, width and height together with xdpi and ydpi.
            sizeInches = computeDiagonalInches(this.width, this.height, xdpi, ydpi);
        }

        /**
         * The context passed on the first call decides the cached values; contexts passed later
         * are ignored.
         */
        public static DisplayInfo getInstance(Context context) {
            if (instance == null)
                instance = new DisplayInfo(context);
            return instance;
        }

        /**
         * Divides each side by its dpi and takes the hypotenuse; 1080 by 1920 at 480 dpi both ways
         * gives 2.25 and 4 inches, and sqrt(5.0625 + 16) is about 4.59.
         */
        private double computeDiagonalInches(int width, int height, double xdpi, double ydpi) {
            double widthInches = width / xdpi;
            double heightInches = height / ydpi;
            double diagonalInches = widthInches * widthInches + heightInches * heightInches;
            try {
                diagonalInches = Math.sqrt(diagonalInches);
            } catch (Exception e) {
                diagonalInches = -1;
                e.printStackTrace();
            }
            return diagonalInches;
        }

        /**
         * Returns w in portrait and h otherwise; selectHeight mirrors this, so the pair is either
         * kept or swapped as a whole.
         */
        private int selectWidth(int w, int h, int orientation) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT)
                return w;
            return h;
        }

        private int selectHeight(int w, int h, int orientation) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT)
                return h;
            return w;
        }
    }

    /**
     * The object Gson serializes for registration, keyed system, processor, memory, display and
     * udk.
     */
    public static class DeviceProfile {
        private static DeviceProfile instance;

        @SerializedName("system")
        public SystemInfo systemInfo;

        @SerializedName("processor")
        public CpuInfo processorInfo;

        @SerializedName("memory")
        public MemoryStats memoryInfo;

        @SerializedName("display")
        public DisplayInfo displayInfo;

        @SerializedName("udk")
        public String udk;

        private DeviceProfile() {
        }

        /**
         * SystemInfo, CpuInfo and MemoryStats are built new here, while DisplayInfo comes from its
         * own cache.
         */
        private DeviceProfile(Context context) {
            systemInfo = new SystemInfo(context);
            processorInfo = new CpuInfo();
            memoryInfo = new MemoryStats(context);
            displayInfo = DisplayInfo.getInstance(context);
            // Builds the DeviceInfo singleton if needed and stores its hashed id, or "unknown".
            udk = DeviceInfo.getDeviceId();
        }

        /**
         * Built once; later calls return the first snapshot, so free storage and the other values
         * are not refreshed.
         */
        public static DeviceProfile getInstance(Context context) {
            if (instance == null)
                instance = new DeviceProfile(context);
            return instance;
        }
    }
}
