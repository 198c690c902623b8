/*
 * Holds the server base URL, which Pingcoo.init replaces through setDebugMode.
 */
package com.pc.android.core.config;

/**
 * ClassName:ApiConfig
 */

public class ApiConfig {


    public static String baseUrl = "https://api.service.adserver.example/";


}
