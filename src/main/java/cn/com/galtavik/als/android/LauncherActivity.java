package cn.com.galtavik.als.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.com.galtavik.als.android.account.LoginActivity;
import cn.com.galtavik.als.android.main.MainActivity;

/**
 * Launcher: opens the login screen when signed out, else the main screen.
 */
public final class LauncherActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, LoginActivity.isLogined() ? MainActivity.class : LoginActivity.class));
        finish();
    }
}
