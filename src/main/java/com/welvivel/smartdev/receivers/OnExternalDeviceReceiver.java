package com.welvivel.smartdev.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.welvivel.smartdev.util.HostSystemExecUtil;
import com.welvivel.smarthic.constant.GeneralConfig;

///For listening external device insertion/removal events
public class OnExternalDeviceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {

            String path = intent.getData().getPath();
            if (Environment.getExternalStorageDirectory().toString().equals(path)) {
                return; //Primary external storage, pass
            }
            ///When the host capability is enabled, use the mounted path as the host directory
            if (GeneralConfig.IsHostCapabilityEnabled) {
                HostSystemExecUtil.setCustomHostDirectory(path);
            }

        } else if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action) || Intent.ACTION_MEDIA_EJECT.equals(action)) {

        }
    }
}
