/*
 * Runs the app end to end as one Robolectric case. Each pass builds the activity named by the last
 * started intent with setup(), waits on Backend.await(), and records it through show(). show()
 * lays the decor view out at the configured screen size and gathers the text of every visible
 * TextView depth-first through texts(). It then prints that text and renders the same layout into
 * a PNG. The walk ends when no activity was started or after 20 screens, and StubServer is stopped
 * in finally even if a screen throws.
 */
package com.callevel.golf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callevel.golf.stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (not a test; surefire's default run skips this name): starts the stand-in server, then
 * the LAUNCHER StartAppActivity, and follows every activity the app starts, as Android would. Each
 * screen is printed (activity and the texts of its visible views) and saved as target/screens/N_Name.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        StubServer.start();
        try {
            Intent next = new Intent(RuntimeEnvironment.getApplication(), StartAppActivity.class)
                    .setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            // The cap of 20 keeps a screen that starts itself, or a cycle of screens, from looping
            // forever.
            for (int n = 1; next != null && n <= 20; n++) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                Activity a = Robolectric.buildActivity(type, next).setup().get();
                // A TabActivity is passed to HostTabs.current only while it is not finishing.
                if (a instanceof TabActivity && !a.isFinishing()) HostTabs.current((TabActivity) a);
                Backend.await();
                show(a, n);
                // Starts are read from the application's shadow one per pass, so several queued
                // starts are visited in the order they were made.
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        } finally {
            StubServer.stop();
        }
    }

    private static void show(Activity a, int n) throws Exception {
        View decor = a.getWindow().getDecorView();
        // With w360dp-h640dp at xhdpi (2x) the display is 720 by 1280 pixels. Measuring and laying
        // out exactly at that size must come before texts() and draw(), because a view that is not
        // laid out has zero size and no visible rect.
        int w = a.getResources().getDisplayMetrics().widthPixels, h = a.getResources().getDisplayMetrics().heightPixels;
        decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, w, h);
        StringBuilder texts = new StringBuilder();
        texts(decor, texts);
        System.out.println("== " + n + " " + a.getClass().getSimpleName() + (a.isFinishing() ? " (finishing)" : "") + ":" + texts);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        File dir = new File("target/screens");
        dir.mkdirs();
        // Names begin with the pass number, so two visits to the same activity write separate
        // files.
        try (OutputStream out = new FileOutputStream(new File(dir, n + "_" + a.getClass().getSimpleName() + ".png"))) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void texts(View v, StringBuilder out) {
        // A hidden or off-screen view stops the walk for its whole subtree.
        if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new Rect())) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append(" [").append(((TextView) v).getText()).append(']');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }

}
