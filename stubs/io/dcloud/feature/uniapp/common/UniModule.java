// Stand-in for the uni-app host API: the base class of a native module. The host sets the page instance.
package io.dcloud.feature.uniapp.common;

public class UniModule {
    public UniSDKInstance mUniSDKInstance;
}
