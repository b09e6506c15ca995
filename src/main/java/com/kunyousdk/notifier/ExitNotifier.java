/*
 * Game callback for exit; CalviFenSdk calls onSuccess when the connector reports an exit.
 */
package com.kunyousdk.notifier;

public interface ExitNotifier {
    void onSuccess();

    void onFailed(String code, String trace);
}
