/*
 * Process-wide holder of key/value settings read once from a properties stream. The first
 * getInstance call loads the stream and then closes it; later calls return the same instance and
 * ignore their argument. If loading throws, the instance falls back to empty properties, so each
 * lookup returns the caller's default.
 */
package com.pc.android.core.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import com.a.util.IoUtils;

/**
 * 配置文件管理
 *
 */
public class PropertiesConfig {

    private static PropertiesConfig instance;
    private Properties properties;

    private PropertiesConfig() {
        properties = new Properties();
    }

    private PropertiesConfig(InputStream inputStream) throws IOException {
        properties = new Properties();
        properties.load(inputStream);
        IoUtils.close(inputStream);
    }

    public static PropertiesConfig getInstance(InputStream inputStream) {
        if (instance == null) {
            // Double-checked lock so that concurrent first calls build only one instance.
            synchronized (PropertiesConfig.class) {
                if (instance == null) {
                    try {
                        instance = new PropertiesConfig(inputStream);
                    } catch (Exception e) {
                        // Any failure, including a null stream, yields an empty configuration
                        // rather than an exception.
                        instance = new PropertiesConfig();
                    }
                }
            }
        }
        return instance;
    }

    public String getProperty(String key, String defaultValue) {
        // Returns defaultValue when the key is absent.
        return properties.getProperty(key, defaultValue);
    }

}
