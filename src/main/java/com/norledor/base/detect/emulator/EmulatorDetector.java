package com.norledor.base.detect.emulator;

/**
 * Tells an emulator from a device by the system properties that emulators set.
 */
public class EmulatorDetector {

    private static final Property[] PROPERTIES = {
            new Property("ro.kernel.qemu", "1"),
            new Property("ro.boot.qemu", "1"),
            new Property("ro.hardware", "goldfish"),
            new Property("ro.hardware", "ranchu"),
            new Property("ro.product.device", "generic"),
            new Property("ro.product.model", "sdk")
    };

    public static boolean isEmulator() {
        for (Property property : PROPERTIES) {
            if (property.value.equals(getSystemProperty(property.key))) {
                return true;
            }
        }
        return false;
    }

    private static String getSystemProperty(String key) {
        try {
            return (String) Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class).invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
