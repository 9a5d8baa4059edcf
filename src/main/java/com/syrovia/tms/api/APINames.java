/*
 * Command names that IN2TMSAnalyzer passes to call for ping, configuration-file and
 * user-dictionary requests.
 */
package com.syrovia.tms.api;

public class APINames {
    public static final String PING = "PING";
    public static final String GET_CONFIGURATION_FILES = "GET_CONFIGURATION_FILES";
    public static final String DOWNLOAD_USER_DICTIONARY = "DOWNLOAD_USER_DICTIONARY";
}
