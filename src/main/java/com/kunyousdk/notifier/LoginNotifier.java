/*
 * Game callback for login: success carries UserInfo, and a failure carries a code and message.
 */
package com.kunyousdk.notifier;

import com.kunyousdk.entity.UserInfo;

public interface LoginNotifier {
    void onSuccess(UserInfo userInfo);

    void onCancel();

    void onFailed(String code, String trace);
}
