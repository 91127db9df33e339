/*
 * Application subclass that runs the SDK entrance's application initialisation before the parent's
 * onCreate.
 */
package com.prinero.sdk.sdkcomm;

import com.prinero.sdk.insdk.SdkApplication;

public class BiuJuHeApplication extends SdkApplication {
    @Override
    public void onCreate() {
        BiuJuHeEntrance.GetInstance().ApplicationInit(this);
        super.onCreate();
    }
}
