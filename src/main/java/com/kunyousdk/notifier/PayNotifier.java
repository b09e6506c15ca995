/*
 * Game callback for a payment outcome, keyed by the game's order id; success also carries the SDK
 * order id and extras.
 */
package com.kunyousdk.notifier;

public interface PayNotifier {
    void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams);

    void onCancel(String cpOrderID, String message);

    void onFailed(String cpOrderID, String code, String trace);
}
