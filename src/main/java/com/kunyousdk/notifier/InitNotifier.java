/*
 * Game callback for connector init: onSuccess on code 1, otherwise onFailed with that code.
 */
package com.kunyousdk.notifier;

public interface InitNotifier {
    void onSuccess();

    void onFailed(String code, String trace);
}
