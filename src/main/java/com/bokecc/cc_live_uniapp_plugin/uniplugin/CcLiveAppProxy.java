/*
 * Hooks application startup for the uni-app host: when the host calls onCreate, it logs the event
 * and passes the Application to DWApplication's init method.
 */
package com.bokecc.cc_live_uniapp_plugin.uniplugin;

import android.app.Application;
import android.util.Log;

import com.bokecc.dwlivedemo.DWApplication;

import io.dcloud.weex.AppHookProxy;

public class CcLiveAppProxy implements AppHookProxy {

    String TAG = CcLiveAppProxy.class.getSimpleName();

    @Override
    public void onCreate(Application application) {
        Log.i(TAG, "onCreate");
        DWApplication.getInstance().init(application);
    }
}
