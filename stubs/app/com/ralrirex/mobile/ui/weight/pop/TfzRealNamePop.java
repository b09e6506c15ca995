package com.ralrirex.mobile.ui.weight.pop;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ralrirex.game.sdk.TfzSDKRealNameListener;
import com.ralrirex.mobile.utils.ToastUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Stand-in for the platform's real-name pop (a sign-in service's screen): name and id number; adult is worked
 * out from the birth date in the id number; the id card and adult are saved and the listener gets {adult, uid}.
 */
public class TfzRealNamePop {
    public static TfzRealNamePop tfzRealNamePop;
    private final Context context;
    private final TfzSDKRealNameListener listener;

    public TfzRealNamePop(Context context) {
        this(context, null);
    }

    public TfzRealNamePop(Context context, TfzSDKRealNameListener listener) {
        this.context = context;
        this.listener = listener;
        tfzRealNamePop = this;
    }

    public void showPopupWindow() {
        EditText name = new EditText(context);
        name.setHint("姓名");
        EditText idNumber = new EditText(context);
        idNumber.setHint("身份证号");
        LinearLayout form = new LinearLayout(context);
        form.setOrientation(LinearLayout.VERTICAL);
        form.addView(name);
        form.addView(idNumber);
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle("实名认证").setView(form).setCancelable(false)
                .setPositiveButton("提交", null)
                .setNegativeButton("取消", (d, which) -> done(false, "用户取消实名认证")).show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            String id = idNumber.getText().toString().trim();
            if (name.getText().toString().trim().isEmpty() || id.isEmpty()) {
                ToastUtil.showToast(context, "请填写姓名和身份证号");
                return;
            }
            Calendar adultDay = Calendar.getInstance();
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
                format.setLenient(false);
                adultDay.setTime(format.parse(id.length() == 18 ? id.substring(6, 14) : ""));
            } catch (ParseException e) {
                ToastUtil.showToast(context, "身份证号码有误");
                return;
            }
            adultDay.add(Calendar.YEAR, 18);
            String adult = adultDay.after(Calendar.getInstance()) ? "0" : "1";
            SpHelperUtil sp = SpHelperUtil.getInstance(context);
            sp.put("id_card", id);
            sp.put("adult", adult);
            dialog.dismiss();
            try {
                done(true, new JSONObject().put("adult", adult).put("uid", sp.get("uid", "")).toString());
            } catch (JSONException e) {
                done(false, e.getMessage());
            }
        });
    }

    private void done(boolean success, String extras) {
        tfzRealNamePop = null;
        if (listener != null) listener.onCallBack(success, extras);
    }
}
