/*
 * Serves game files from a local cache. CreateResponse maps a URL under the configured base to a
 * path in the webcache folder, downloads the file once if it is absent, and returns it as WebData
 * with a MIME type guessed from the file name. Init and SetURL must both run first; until then,
 * and for URLs outside the base or on any I/O error, CreateResponse returns null. CleanCache
 * removes the whole folder recursively.
 */
package com.calvifen.tools;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.Collections;

/** Serves the files under the game's address from a cache folder, fetching each from the network once. */
public class WebUtil {
    private static File cacheDir;
    private static String baseUrl;

    public static void Init(Context context) {
        cacheDir = new File(context.getCacheDir(), "webcache");
    }

    public static void SetURL(String url) {
        baseUrl = url;
    }

    public static WebData CreateResponse(String url) {
        if (baseUrl == null || cacheDir == null || !url.startsWith(baseUrl)) return null;
        // Drops the base and everything from the first ? or #; e.g. with base B, the URL B +
        // "js/a.js?v=2#top" gives "js/a.js".
        String path = url.substring(baseUrl.length()).split("[?#]", 2)[0];
        // An empty or folder path maps to its index.html, so B itself is served from the cache
        // file index.html.
        if (path.isEmpty() || path.endsWith("/")) path += "index.html";
        File file = new File(cacheDir, path);
        try {
            // A cached file is reused with no freshness check; only a missing file is downloaded,
            // from the full requested URL including its query.
            if (!file.exists()) fetch(url, file);
            String mimeType = URLConnection.guessContentTypeFromName(file.getName());
            if (mimeType == null) mimeType = "application/octet-stream";
            // Text types and names ending in json or xml get utf-8 as their encoding; others, such
            // as image/png, get null.
            boolean text = mimeType.startsWith("text/") || mimeType.endsWith("json") || mimeType.endsWith("xml");
            WebData.CacheFile cacheFile = new WebData.CacheFile(mimeType, text ? "utf-8" : null,
                    Collections.singletonMap("Access-Control-Allow-Origin", "*"));
            return new WebData(cacheFile, new FileInputStream(file));
        } catch (IOException e) {
            return null;
        }
    }

    private static void fetch(String url, File file) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Any status but 200 throws before the file is created, so nothing is written to the cache
        // and CreateResponse returns null.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
        }
        // Creates nested folders for paths such as js/a.js; the result of mkdirs is not checked,
        // so a failure shows up as an IOException from the copy.
        file.getParentFile().mkdirs();
        try (InputStream in = connection.getInputStream()) {
            Files.copy(in, file.toPath());
        }
    }

    public static void CleanCache() {
        delete(cacheDir);
    }

    private static void delete(File file) {
        // Depth-first removal: children go first because File.delete does not remove a non-empty
        // folder. A plain file gives null from listFiles and is deleted directly, and a null
        // argument does nothing.
        File[] children = file == null ? null : file.listFiles();
        if (children != null) for (File child : children) delete(child);
        if (file != null) file.delete();
    }
}
