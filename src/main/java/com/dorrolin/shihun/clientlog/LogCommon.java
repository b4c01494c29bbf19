/*
 * Static helpers for the logging code: a lazily created DebugLogger, a device identifier cached in
 * memory and kept in private app storage, MAC address lookup, and string utilities that accept
 * null. The identifier comes from the serialized file through readAdid, else from the Android ID,
 * else from a random UUID. readObject and writeObject do the Java serialization and log failures
 * instead of throwing them. Several helpers get their context from ClientLog.getDefaultContext, so
 * ClientLog.OnCreate must have stored one first.
 */
package com.dorrolin.shihun.clientlog;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.UUID;

public class LogCommon {

    /**
     * Built once in the static block with Locale.US, so the output does not follow the device
     * locale.
     */
    public static final SimpleDateFormat dateFormatter;

    /**
     * The quoted 'T' and 'Z' are printed as literal letters, and the unquoted Z after them prints
     * the numeric zone offset, such as +0800.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'Z";

    private static final String ADID_FILENAME = "ADIDNAME";
    private static final String ADID_NAME = "ADID NAME";

    private static final String fieldReadErrorMessage = "Unable to read '%s' field in migration device" +
            " with message (%s)";

    private static DebugLogger logger = null;
    /**
     * getAdid treats an empty value as not yet resolved, while readAdid checks for null.
     */
    private static String adid = "";

    static {
        dateFormatter = new SimpleDateFormat(DATE_FORMAT, Locale.US);
    }


    public static void teardown(Context context) {
        logger = null;
        adid = "";
    }


    public static String createUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * Creates the logger on first use; setLogLevelString has no effect until this has run.
     */
    public static ILogger getLogger() {
        if (logger == null) {
            logger = new DebugLogger();
        }
        return logger;
    }

    public static void setLogLevelString(String loglevel, boolean isServer)
    {
        if (logger != null) {
            logger.setLogLevelString(loglevel, isServer);
        }
    }

    /**
     * Resolves the id in memory only: the Android ID, or a fresh UUID if that is null or empty.
     * Unlike readAdid, it never reads or writes the file, so a UUID chosen here is not kept.
     */
    public static String getAdid() {
        if (TextUtils.isEmpty(adid)) {
            adid = getAndroidId(ClientLog.getDefaultContext());
            if (TextUtils.isEmpty(adid)) {
                adid = createUuid();
            }
        }

        return adid;
    }

    /**
     * Loads the stored id. If the file is missing or unreadable, readObject returns null, and the
     * id falls back to the Android ID or a UUID. That result is then written back so later runs
     * reuse it.
     */
    public static void readAdid() {
        adid = null;

        try {
            adid = readObject(ClientLog.getDefaultContext(), ADID_FILENAME, ADID_NAME, String.class);
        } catch (Exception e) {
            logger.error("Failed to read %s file (%s)", ADID_FILENAME, e.getMessage());
            adid = null;
        }
        if (null == adid) {
            adid = getAndroidId(ClientLog.getDefaultContext());
            if (TextUtils.isEmpty(adid)) {
                adid = createUuid();
            }
            writeObject(adid, ClientLog.getDefaultContext(), ADID_FILENAME, ADID_NAME);
        }
    }

    /**
     * For example, a raw "aa:bb:cc:dd:ee:ff\n" becomes "AA:BB:CC:DD:EE:FF". Returns null when no
     * source gave an address or only whitespace was left.
     */
    public static String getMacAddress(Context context) {
        final String macAddress = getRawMacAddress(context);

        if (macAddress == null) {
            return null;
        }

        return removeSpaceString(macAddress.toUpperCase(Locale.US));
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String readStringField(final ObjectInputStream.GetField field, final String fieldName, final String defaultValue) {
        return readObjectField(field, fieldName, defaultValue);
    }

    /**
     * Returns defaultValue when GetField.get throws, for example on an unknown name or a wrong
     * type; the failure is logged at debug level.
     */
    public static <T> T readObjectField(final ObjectInputStream.GetField field, final String fieldName, final T defaultValue) {
        T value = defaultValue;
        try {
            value = (T) field.get(fieldName, defaultValue);
        } catch (final Exception ex) {
            getLogger().debug(fieldReadErrorMessage, fieldName, ex.getMessage());
        }
        return value;
    }



    public static String formatString(final String formatString, final Object ... arguments) {
        return String.format(Locale.US, formatString, arguments);
    }

    /**
     * True when both are null or obj1.equals(obj2); false when only one is null.
     */
    public static  boolean equalString(final Object obj1, final Object obj2) {
        if ((obj1 == null) || (obj2 == null)) {
            return (obj1 == null) && (obj2 == null);
        }
        return obj1.equals(obj2);
    }

    public static int hashString(final String string) {
        if (null == string) {
            return 0;
        }
        return string.hashCode();
    }

    /**
     * Reads a single serialized object from the app's private file through file, buffer and object
     * streams. Returns null when the file is missing, the stored object is null, or a class, cast
     * or I/O error occurs; each case is logged instead of thrown.
     */
    public static <T> T readObject(final Context context, final String filename, final String itemName, final Class<T> clazz) {
        FileInputStream inputStream = null;
        BufferedInputStream bufferedInputStream = null;
        ObjectInputStream objectInputStream = null;
        T deserialized = null;

        try {
            inputStream = context.openFileInput(filename);
            bufferedInputStream = new BufferedInputStream(inputStream);
            objectInputStream = new ObjectInputStream(bufferedInputStream);

            try {
                final Object rawObject = objectInputStream.readObject();
                if (null != rawObject) {
                    deserialized = clazz.cast(rawObject);
                }

                getLogger().debug("Read %s: %s", itemName, deserialized);
            } catch (final ClassNotFoundException cnfe) {
                getLogger().error("Failed to find %s class (%s)", itemName, cnfe.getMessage());
            } catch (final ClassCastException cce) {
                getLogger().error("Failed to cast %s object (%s)", itemName, cce.getMessage());
            } catch (final Exception e) {
                getLogger().error("Failed to read %s object (%s)", itemName, e.getMessage());
            }
        } catch (final FileNotFoundException fnfe) {
            getLogger().debug("%s file not found", itemName);
        } catch (final Exception e) {
            getLogger().error("Failed to open %s file for reading (%s)", itemName, e);
        } finally {
            // close the outermost stream that was opened
            final Closeable stream = (null != objectInputStream) ? objectInputStream
                    : (null != bufferedInputStream) ? bufferedInputStream : inputStream;
            if (null != stream) {
                try {
                    stream.close();
                } catch (final Exception e) {
                    getLogger().error("Failed to close %s file for reading (%s)", itemName, e);
                }
            }
        }

        return deserialized;
    }


    /**
     * Replaces the file's content with the serialized object, because MODE_PRIVATE overwrites.
     * Errors are only logged, so the caller cannot tell whether the write happened.
     */
    public static <T> void writeObject(final T object, final Context context, final String filename, final String itemName) {
        OutputStream outputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        ObjectOutputStream objectOutputStream = null;
        try {
            outputStream = context.openFileOutput(filename, Context.MODE_PRIVATE);
            bufferedOutputStream = new BufferedOutputStream(outputStream);
            objectOutputStream = new ObjectOutputStream(bufferedOutputStream);
            try {
                objectOutputStream.writeObject(object);
                getLogger().debug("Wrote %s: %s", itemName, object);
            } catch (final NotSerializableException nse) {
                getLogger().error("Failed to serialize %s", itemName);
            }
        } catch (final Exception e) {
            getLogger().error("Failed to open %s for writing (%s)", itemName, e);
        } finally {
            // close the outermost stream so buffered data gets flushed
            final OutputStream stream = (null != objectOutputStream) ? objectOutputStream
                    : (null != bufferedOutputStream) ? bufferedOutputStream : outputStream;
            if (null != stream) {
                try {
                    stream.close();
                } catch (final Exception e) {
                    getLogger().error("Failed to close %s file for writing (%s)", itemName, e);
                }
            }
        }
    }



    /**
     * Tries the sysfs file for wlan0, then eth0, then WifiManager; the first non-null value wins.
     * Any exception on the WifiManager path gives null.
     */
    private static String getRawMacAddress(Context context) {
        String macAddress = loadAddress("wlan0");
        if (macAddress != null) {
            return macAddress;
        }

        macAddress = loadAddress("eth0");
        if (macAddress != null) {
            return macAddress;
        }

        try {
            final WifiManager wifiMgr = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
            macAddress = wifiMgr.getConnectionInfo().getMacAddress();
            if (macAddress != null) {
                return macAddress;
            }
        } catch (Exception ignored) {
        }

        return null;
    }

    /**
     * Reads the interface's sysfs address file in full and returns null if it cannot be read. The
     * text keeps its trailing newline, which removeSpaceString strips.
     */
    private static String loadAddress(final String devicePath) {
        String hwAddress = null;
        try {
            final String filePath = "/sys/class/net/" + devicePath + "/address";
            final StringBuilder fileData = new StringBuilder(1000);
            final BufferedReader reader = new BufferedReader(new FileReader(filePath), 1024);

            final char[] buf = new char[1024];
            int readDataSize = 0;
            while ((readDataSize = reader.read(buf)) != -1) {
                fileData.append(String.valueOf(buf, 0, readDataSize));
            }

            reader.close();
            hwAddress = fileData.toString();
        } catch (final IOException ignored) {
        }
        return hwAddress;
    }

    /**
     * Returns null instead of an empty string, so callers have a single "no value" case.
     */
    private static String  removeSpaceString(final String stringToClean) {
        if (stringToClean == null) {
            return null;
        }


        final String cleaned = stringToClean.replaceAll("\\s", "");
        if (TextUtils.isEmpty(cleaned)) {
            return null;
        }

        return cleaned;
    }


}
