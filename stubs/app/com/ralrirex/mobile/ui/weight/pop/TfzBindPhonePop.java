package com.ralrirex.mobile.ui.weight.pop;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

import com.ralrirex.mobile.utils.sp.SpHelperUtil;

/** Stand-in for the platform's bind-phone pop (a sign-in service's screen): a phone number, saved as bind_phone. */
public class TfzBindPhonePop {
    private final Context context;

    public TfzBindPhonePop(Context context) {
        this.context = context;
    }

    public void showPopupWindow() {
        EditText phone = new EditText(context);
        phone.setHint("手机号");
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        new AlertDialog.Builder(context).setTitle("绑定手机").setView(phone)
                .setPositiveButton("绑定", (dialog, which) -> SpHelperUtil.getInstance(context).put("bind_phone", phone.getText().toString()))
                .setNegativeButton("稍后", null).show();
    }
}
