// Stand-in for the uni-app host API: a hook the host runs when its Application is created.
package io.dcloud.weex;

import android.app.Application;

public interface AppHookProxy {
    void onCreate(Application application);
}
