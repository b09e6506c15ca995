/*
 * Game callback for real-name verification: parsed info on success, raw extras as the code on
 * failure.
 */
package com.kunyousdk.notifier;

import com.kunyousdk.entity.RealNameVerifyInfo;

public interface RealNameVerifyNotifier {
    void onSuccess(RealNameVerifyInfo realNameVerifyInfo);

    void onFailed(String code, String trace);
}
