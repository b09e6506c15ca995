package com.ralrirex.mobile.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/** Stand-in for the platform's connect push socket (a sign-in service): a plain service that binds and does nothing more. */
public class TfzConnectSocketService extends Service {
    public static void bind(Context context, ServiceConnection connection) {
        context.bindService(new Intent(context, TfzConnectSocketService.class), connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
