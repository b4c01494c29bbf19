/*
 * Gathers device and app facts for the game, each through a static call. CPU frequency, CPU name
 * and core count come straight from Linux sysfs and procfs text files, total memory comes from
 * /proc/meminfo, free storage comes from StatFs, and build, locale and telephony values come from
 * platform APIs. Many other values are forwarded to the GameApp singleton, so GameApp.getApp()
 * must return a live instance before those calls. The file readers share one pattern: read only
 * the first line, parse it, fall back to a default (0 or "notknown") when the file cannot be
 * opened, and close the readers in finally. No state is kept between calls, and pasteToBoard alone
 * does its work on a separate thread.
 */
package com.dorrolin.shihun.game;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;
import java.util.regex.Pattern;

public class AndroidSystemInfo {

    /**
     * Only core 0's limit is read, so on chips whose cores have different maximums this reports
     * cpu0's value alone.
     */
    private static final String kCpuInfoMaxFreqFilePath = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";

    public static int getMaxCpuFreq() {
        int result = 0;
        FileReader cpuFreqReader = null;
        BufferedReader cpuFreqBR = null;
        String temp;
        try {
            cpuFreqReader = new FileReader(kCpuInfoMaxFreqFilePath);
            cpuFreqBR = new BufferedReader(cpuFreqReader);
            temp = cpuFreqBR.readLine();
            // The kernel gives this value in kHz, so dividing by 1000 yields MHz; for example
            // 2016000 becomes 2016.
            result = Integer.parseInt(temp.trim()) / 1000;

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (cpuFreqReader != null) {
                try {
                    cpuFreqReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (cpuFreqBR != null) {
                try {
                    cpuFreqBR.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Stays 0 when the file cannot be opened or read.
        return result;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getAppSrc() {
        // The resource string must hold an integer; any value above 0 selects "small", so "1"
        // gives the platform ID followed by "small", and "0" gives it followed by "big".
        int nNeedSelect = Integer.parseInt(GameApp.getApp().getString(
                GameApp.getApp().getUpdateResourceId("R.string.update_need_select"))); //取分包
        String bigSmall = "";
        if(nNeedSelect > 0) {
            bigSmall = "small";
        }else{
            bigSmall = "big";
        }
        return JniProxy.getPlatformID() + bigSmall;
    }

    public static String getCpuName() {
        FileReader cpuReader = null;
        BufferedReader cpuBR = null;
        String[] array;
        String result = "notknown";
        try {
            cpuReader = new FileReader("/proc/cpuinfo");
            cpuBR = new BufferedReader(cpuReader);
            // Only the first line of /proc/cpuinfo is examined, so the name is whatever field the
            // kernel prints first.
            String temp = cpuBR.readLine();
            // The limit of 2 splits at the first colon plus whitespace only, keeping any later
            // colons in the value; "Processor : abc" yields "abc", and a line without that
            // separator leaves "notknown".
            array = temp.split(":\\s+", 2);
            if (array.length > 1) {
                result = array[1];
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (cpuReader != null) {
                try {
                    cpuReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (cpuBR != null) {
                try {
                    cpuBR.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public static int getCpuCount() {

        int count = 0;
        try {
            class CpuFilter implements FileFilter {
                @Override
                public boolean accept(File pathname) {
                    // Check if filename is "cpu", followed by a single digit number
                    boolean isMatch = false;
                    try {
                        Log.i("getCpuCount:FileFilter", pathname.getName());
                        // The pattern allows exactly one digit, so cpu0 through cpu9 match, while
                        // entries such as cpufreq, cpuidle or cpu10 do not.
                        isMatch = Pattern.matches("cpu[0-9]", pathname.getName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return isMatch;
                }
            }
            java.io.File dir = new java.io.File("/sys/devices/system/cpu/");
            // listFiles returns null when the directory cannot be listed; the resulting
            // NullPointerException on the next line is caught below and the count stays 0.
            File[] files = dir.listFiles(new CpuFilter());
            count = files.length;
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("getCpuCount", "exception");
        }
        return count;
    }

    public static String getTotalMemSize() {
        int result = 0;
        FileReader memReader = null;
        BufferedReader memBR = null;
        String[] array;
        try {
            memReader = new FileReader("/proc/meminfo");
            memBR = new BufferedReader(memReader, 8192);
            // The first meminfo line is the total, for example "MemTotal:  3854696 kB".
            String temp = memBR.readLine();
            Log.i("getTotalMemSize", temp);
            // Splitting on whitespace turns that example into ["MemTotal:", "3854696", "kB"], so
            // index 1 holds the kB figure.
            array = temp.split("\\s+");
            for (String i : array) {
                // Each token is logged with the whole line used as the tag.
                Log.i(temp, i);
            }
            if (array.length > 1) {
                Log.i("getTotalMemSize", array[1]);
                // Converts kB to MB by integer division; 3854696 / 1024 gives 3764.
                result = Integer.valueOf(array[1]) / 1024;
            }

        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (memReader != null) {
                try {
                    memReader.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            if (memBR != null) {
                try {
                    memBR.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return Integer.toString(result);
    }

    /**
     * This and the plain getters below delegate to GameApp or read Build fields directly;
     * getSystemVersion and getSystemModel return the same values as getOSVersion and
     * getProductModel.
     */
    public static int getFreeMemSize() {
        return GameApp.getApp().getCurFreeMemSize();
    }

    public static String getProductModel() {
        return Build.MODEL;
    }

    public static String getCurNetWorkType() {
        return GameApp.getApp().getCurNetWorkType();
    }

    // 取得MAC地址
    public static String getMacAddress() {
        return GameApp.getApp().getMacAddress();
    }

    public static String getScreenResolution() {
        return GameApp.getApp().getScreenResolution();
    }

    public static String getScreenWidthInfo() {
        return GameApp.getApp().getScreenWidthInfo();
    }

    public static String getScreenHeightInfo() {
        return GameApp.getApp().getScreenHeightInfo();
    }

    @SuppressWarnings("deprecation")
    public static long getAvailabeSpace() {
        // Mounted external storage is measured when present; otherwise the internal data partition
        // is used.
        boolean SDCardExist = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
        File pathFile;
        if (SDCardExist) {
            pathFile = Environment.getExternalStorageDirectory();
        } else {
            pathFile = Environment.getDataDirectory();
        }

        StatFs statfs = new StatFs(pathFile.getPath());
        // Holding the block size in a long makes the product below long arithmetic; in int,
        // 1,000,000 blocks of 4096 bytes (4,096,000,000) would overflow.
        long blockSize = statfs.getBlockSize();
        return statfs.getAvailableBlocks() * blockSize;
    }

    public static String getVersionName() {
        Context ctx = GameApp.getApp();
        // An empty string is returned if the package lookup throws.
        String versionName = "";
        try {
            versionName = ctx.getPackageManager().getPackageInfo(
                    ctx.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static String getPhoneNumber() {
        String phoneNumber = "";
        Context ctx = GameApp.getApp();
        try {
            TelephonyManager tm = (TelephonyManager) ctx
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String num = tm.getLine1Number();
            // A null number, or any exception during the lookup, leaves the result as an empty
            // string.
            phoneNumber = (num == null ? "" : num);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return phoneNumber;
    }

    public static String getGPUName() {
        return GameApp.getApp().getGPUName();
    }

    public static int getBatteryTemperature() {
        return GameApp.getApp().getBatteryTemperature();
    }

    public static int getBatteryVolt() {
        return GameApp.getApp().getBatteryVolt();
    }

    public static int getBatteryLevel() {
        return GameApp.getApp().getBatteryLevel();
    }

    /**
     * Returns at once, before the clipboard is set; failures inside the thread are swallowed and
     * never reported to the caller.
     */
    public static void pasteToBoard(final String content) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    // Gives this new thread its own Looper, which must exist before myLooper() is
                    // called below; without it myLooper() would return null.
                    Looper.prepare();
                    ClipboardManager clip = (ClipboardManager) GameApp.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
                    clip.setPrimaryClip(ClipData.newPlainText(null, content));
                    // quitSafely lets loop deliver what is queued and return, so the thread ends.
                    Looper.myLooper().quitSafely();
                    Looper.loop();
                } catch (Exception ex) {
                }
            }
        };
        thread.start();
    }

    public static String GetCountryCode() {
        Locale locale = Locale.getDefault();
        // Returns the three-letter ISO 3166 code of the default locale, for example "USA" for a
        // United States locale.
        return locale.getISO3Country();
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return android.os.Build.BRAND;
    }

}
