package com.caltaren.smp;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltaren.smp.about.WelcomeActivity;
import com.caltaren.smp.about.login.LoginActiviy;
import com.caltaren.smp.data.mgr.TokenMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The run command of the README: the server stand-in, then the app from its launcher entry (WelcomeActivity),
 * followed to its first screen, which is printed and drawn to target/screens/first-screen.png. With no token
 * stored, that screen is the login screen (the no-token branch).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunAppTest extends AppTestBase {

    @Test
    public void launcherOpensTheLoginScreenWhenNoTokenIsStored() throws Exception {
        System.out.println("Server stand-in listening on " + server.url());
        assertNull(TokenMgr.getUserToken());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        LoginActiviy login = follow(welcome, LoginActiviy.class);
        assertTrue(welcome.isFinishing());

        System.out.println("FIRST SCREEN: " + login.getClass().getSimpleName() + ": " + String.join(" | ", shown(login.getWindow().getDecorView())));
        File png = screenshot(login, "first-screen");
        System.out.println("FIRST SCREEN PNG: " + png.getAbsolutePath());

        // App info was loaded on the way (the region list), and the login screen is up.
        assertFalse(SmartKittyApp.getInstance().getCityList().isEmpty());
        assertTrue(texts(login).contains(login.getString(R.string.start_login)));
        assertTrue(login.findViewById(R.id.log_name).isShown());
        assertTrue(login.findViewById(R.id.log_password).isShown());
    }

    /** The texts a user sees, in order: each shown text, or the hint of an empty field. */
    private static List<String> shown(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint();
            if (s != null && s.length() > 0) {
                out.add(s.toString());
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(shown(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }
}
