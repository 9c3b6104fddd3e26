package net.evnezo.driver;

import android.app.Application;
import android.content.Context;

import com.baidu.mapapi.SDKInitializer;
import com.blankj.utilcode.util.Utils;

/**
 * The application: keeps its instance for code without a context and initialises utilcode and the
 * map SDK.
 */
public class DriverApplication extends Application {

    private static DriverApplication instance;

    public static Context getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        SDKInitializer.initialize(this);
    }
}
