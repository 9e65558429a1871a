package cn.com.galtavik.als.android;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for the utilities, which open their SharedPreferences from it.
 */
public class BaseApplication extends Application {
    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
