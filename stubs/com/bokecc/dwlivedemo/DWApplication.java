// Stand-in for the outside live-class demo layer: its shared instance, which keeps the host's Application.
package com.bokecc.dwlivedemo;

import android.app.Application;

public class DWApplication {
    private static final DWApplication INSTANCE = new DWApplication();
    private Application application;

    private DWApplication() {
    }

    public static DWApplication getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }
}
