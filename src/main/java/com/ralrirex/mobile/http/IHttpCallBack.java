/*
 * Receives an HTTP answer or failure, together with its request url.
 */
package com.ralrirex.mobile.http;

public interface IHttpCallBack {
    <T> void onSuccess(String url, T result);

    <T> void onFailed(String url, T result);
}
