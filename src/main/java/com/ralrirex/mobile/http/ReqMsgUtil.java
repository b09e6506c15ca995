/*
 * Each public method pairs fixed field names with its own arguments and passes them to msg, which
 * appends them after the shared game_id and device_id fields in that order. Values are URL-encoded
 * as UTF-8, but names and the path are not, so names must stay plain query-safe text. The single
 * shared instance keeps no state: each call reads the SDK params and the device id afresh.
 */
package com.ralrirex.mobile.http;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.info.DeviceInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** Builds the platform requests: the path, then the form with the game id, the device id and the request's own values. */
public class ReqMsgUtil {
    private static final ReqMsgUtil instance = new ReqMsgUtil();

    public static ReqMsgUtil getInstance() {
        return instance;
    }

    public String config(String versionName, String payAmount, String payTimes) {
        return msg("/sdk/config", "version_name", versionName, "pay_amount", payAmount, "pay_times", payTimes);
    }

    public String login(String username, String password) {
        return msg("/login", "username", username, "password", password);
    }

    public String device_active(int gameId) {
        return msg("/sdk/device_active", "active_game_id", String.valueOf(gameId));
    }

    public String paySwitch(int price, String serverId) {
        return msg("/sdk/yapsw", "price", String.valueOf(price), "server_id", serverId);
    }

    public String getOrder(String username, String price, String extension, String serverId, String roleName, String roleId, String productName) {
        return msg("/game/combine_sdk/pay", "username", username, "price", price, "extension", extension,
                "server_id", serverId, "role_name", roleName, "role_id", roleId, "product_name", productName);
    }

    public String sumitData(String username, String roleName, String roleLevel, String serverId, String roleId) {
        return msg("/sdk/enter_game", "username", username, "role_name", roleName, "role_level", roleLevel,
                "server_id", serverId, "role_id", roleId);
    }

    /**
     * pairs alternates name and value, so an odd count throws ArrayIndexOutOfBoundsException at
     * pairs[i + 1]. Example: login("al ice", "a&b") ends with "&username=al+ice&password=a%26b".
     */
    private String msg(String path, String... pairs) {
        StringBuilder form = new StringBuilder(path).append("?game_id=")
                .append(TfzSDK.getInstance().getSDKParams().getInt("TFZ350_GAME_ID"))
                .append("&device_id=").append(encode(DeviceInfo.getInstance().getDeviceImei()));
        for (int i = 0; i < pairs.length; i += 2) {
            form.append('&').append(pairs[i]).append('=').append(encode(pairs[i + 1]));
        }
        return form.toString();
    }

    private static String encode(String value) {
        try {
            // A null value is sent as an empty field, e.g. "&role_id=", rather than as the text
            // "null".
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // The JVM always supports UTF-8, so this branch is not reached in practice.
            throw new IllegalStateException(e);
        }
    }
}
