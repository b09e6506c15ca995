/*
 * Pairs a cached file's response metadata with an open stream of its bytes, as
 * WebUtil.CreateResponse builds them for the web view. CacheFile carries the MIME type, a text
 * encoding that is null for binary types, and extra response headers.
 */
package com.calvifen.tools;

import java.io.InputStream;
import java.util.Map;

public class WebData {
    public final CacheFile file;
    public final InputStream inputStream;

    WebData(CacheFile file, InputStream inputStream) {
        this.file = file;
        this.inputStream = inputStream;
    }

    public static class CacheFile {
        private final String mimeType;
        public final String Encoding;
        public final Map<String, String> Headers;

        CacheFile(String mimeType, String encoding, Map<String, String> headers) {
            this.mimeType = mimeType;
            Encoding = encoding;
            Headers = headers;
        }

        public String getMimeType() {
            return mimeType;
        }
    }
}
