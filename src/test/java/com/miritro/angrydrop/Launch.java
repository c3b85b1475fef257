/*
 * Starts the app the way the launcher would. It looks up the package's launch intent, builds that
 * activity through Robolectric to the resumed state, and prints the window's view tree
 * depth-first, with each view's id, visibility and size. Other tests call launch to get a running
 * game activity and its controller.
 */
package com.miritro.angrydrop;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The start (see README): launches the app as Android does, from the manifest's MAIN/LAUNCHER
 * intent, brings it to resumed and prints the screen's view tree. Surefire runs it only by name.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    public static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        // This is null when no activity in the manifest takes MAIN/LAUNCHER, and then the next
        // line throws NullPointerException.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(activity, intent).setup();
    }

    @Test
    public void start() throws ClassNotFoundException {
        print(launch().get().getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        String id = view.getId() == View.NO_ID ? "" : " id=" + view.getResources().getResourceName(view.getId());
        // VISIBLE, INVISIBLE and GONE are 0, 4 and 8, so dividing by INVISIBLE (4) gives the
        // indexes 0, 1 and 2.
        String visibility = new String[] {"visible", "invisible", "gone"}[view.getVisibility() / View.INVISIBLE];
        System.out.println(indent + view.getClass().getName() + id + " " + visibility + " " + view.getWidth() + "x" + view.getHeight());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level of depth indents by two more spaces.
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
