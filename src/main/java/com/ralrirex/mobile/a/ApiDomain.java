package com.ralrirex.mobile.a;

/** The platform's domains: the main one, the backup, and the base URL in use. Placeholders; the base_url setting points a run elsewhere. */
public class ApiDomain {
    public static String mainUrl = "https://sdk.example.com/";
    public static String backupUrl = "https://sdk-backup.example.com/";
    public static String baseUrl = mainUrl;
}
