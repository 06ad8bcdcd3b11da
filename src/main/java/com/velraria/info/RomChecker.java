/*
 * Reports whether the device's model exactly matches a listed model, or whether its brand,
 * lowercased, contains a listed brand while the OS release is below 6.0. Any exception inside the
 * check yields false.
 */
package com.velraria.info;

public class RomChecker {

    public static boolean isProblematicDevice(boolean flag) {
        try {
            String name = DeviceInfo.getModel();
            String[] models = EXCLUDED_MODELS;
            int count = models.length;

            int i;
            for(i = 0; i < count; ++i) {
                String model = models[i];
                if (model.equals(name)) {
                    return true;
                }
            }

            name = DeviceInfo.getBrand();
            // The first three characters are parsed as a float: "5.1.1" gives 5.1, which counts as
            // below 6.0. "12.0" gives "12.", which parses to 12. A release such as "10" is too
            // short for substring, and the resulting exception makes the method return false.
            String versionPrefix = DeviceInfo.getOsVersion().substring(0, 3);
            if (!name.isEmpty()) {
                name = name.toLowerCase();
                float version = Float.parseFloat(versionPrefix);
                String[] brands = LOW_VERSION_BRANDS;
                count = brands.length;

                for(i = 0; i < count; ++i) {
                    String brand = brands[i];
                    // The brand match is a substring test on the lowercased brand, so an entry
                    // matches any brand name that contains it.
                    if (name.contains(brand) && version < 6.0F) {
                        return true;
                    }
                }
            }
        } catch (Exception ignored) {
        }

        return false;
    }

    private static final String[] EXCLUDED_MODELS = new String[]{""};
    private static final String[] LOW_VERSION_BRANDS = new String[]{"nubia", "vivo"};
}
