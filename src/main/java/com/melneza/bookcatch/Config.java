/*
 * Loads config.properties from the classpath once, when the class initializes, and serves string
 * lookups from it.
 */
package com.melneza.bookcatch;

import java.io.InputStream;
import java.util.Properties;

public class Config {

    private static Properties prop;
    
    static {
        // Any failure, including a missing resource, is rethrown unchecked, so the first use of
        // Config fails with ExceptionInInitializerError.
        InputStream input = null;
        try {
            try {
                input = Config.class.getClassLoader().getResourceAsStream("config.properties");
                if (input == null) {
                    throw new RuntimeException("Can not found file config.properties!");
                }
                prop = new Properties();
                prop.load(input);
            } finally {
                if (input != null) {
                    input.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }
    
    private Config() {
    }
    
    /**
     * Returns null for an absent key.
     */
    public static String get(String key) {
        return prop.getProperty(key);
    }

    public static String get(String key, String defaultValue) {
        return prop.getProperty(key, defaultValue);
    }
    
}
