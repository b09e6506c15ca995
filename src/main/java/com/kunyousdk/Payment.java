/*
 * Starts a payment through the connector and turns its result into PayNotifier calls. pay keeps
 * the order and the TfzPayParams built from it; onPayResult, reached from CalviFenSdk's callback,
 * reads both, so only one payment is tracked at a time and a result needs an earlier pay.
 */
package com.kunyousdk;

import android.app.Activity;

import com.kunyousdk.entity.OrderInfo;
import com.kunyousdk.entity.RoleInfo;
import com.kunyousdk.notifier.PayNotifier;
import com.ralrirex.game.sdk.TfzPayParams;
import com.ralrirex.game.sdk.TfzPayResult;
import com.ralrirex.game.sdk.connect.TfzConnectSDK;

public class Payment {
    private static final Payment instance = new Payment();
    private OrderInfo order;
    private TfzPayParams params;

    public static Payment getInstance() {
        return instance;
    }

    public void pay(Activity activity, OrderInfo order, RoleInfo role) {
        this.order = order;
        // The game's order id goes in as the extension; the amount, product name and the role's
        // server id, role id and name fill the other constructor slots.
        params = new TfzPayParams(order.amount, order.productName, order.cpOrderID, role.serverID, role.roleID, role.roleName);
        TfzConnectSDK.getInstance().sdkPay(activity, params);
    }

    /** The connector's pay result for the order being paid. */
    void onPayResult(int code) {
        PayNotifier notifier = CalviFenNotifier.getInstance().getPayNotifier();
        switch (code) {
            case TfzPayResult.PAY_SUCCESS:
                // The SDK order id is null unless setOrderID was called on these params.
                notifier.onSuccess(params.getOrderID(), order.cpOrderID, order.extrasParams);
                break;
            case TfzPayResult.PAY_CANCEL:
                notifier.onCancel(order.cpOrderID, "支付取消");
                break;
            // PAY_FAILED, PAY_UNKNOWN and any other code land here, e.g. 48 is reported as code
            // "48".
            default:
                notifier.onFailed(order.cpOrderID, String.valueOf(code), "支付失败");
                break;
        }
    }
}
