package com.ralrirex.mobile.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/** Stand-in for the platform's pay-result push socket (a billing service): a plain service that starts and does nothing more. */
public class PayResultWebSocketService extends Service {
    public static void start(Context context) {
        context.startService(new Intent(context, PayResultWebSocketService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
