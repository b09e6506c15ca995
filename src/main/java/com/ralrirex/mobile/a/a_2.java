package com.ralrirex.mobile.a;

/** The platform's domains: a the main one, b the backup, c the base URL in use. Placeholders; the base_url setting points a run elsewhere. */
public class a_2 {
    public static String a = "https://sdk.example.com/";
    public static String b = "https://sdk-backup.example.com/";
    public static String c = a;
}
