/*
 * Launches the app as the launcher would, then prints the activity's class and its visible view
 * tree, one line for each view that has an app resource id or shows text. print walks the tree
 * depth-first, so the lines come in layout order, each TextView's line adding its text and hint.
 */
package com.alroro.sarbjit.uhbvnapp;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/**
 * The README's start command (`mvn -B test -Dtest=StartApp`): Robolectric plays the phone, the launcher starts
 * the activity the manifest names as launcher, and this prints what its screen shows.
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        Activity screen = launch();
        System.out.println("== " + screen.getClass().getName());
        print(screen.getWindow().getDecorView(), screen.getResources());
    }

    private static void print(View view, Resources res) {
        // An invisible or gone view is skipped together with all its children, because the
        // recursion below is never reached.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Ids above 0x7f000000 lie in the app package's resource range, so getResourceEntryName
        // can name them; any other id prints as "-".
        boolean named = view.getId() != View.NO_ID && view.getId() > 0x7f000000;
        if (named || view instanceof TextView) {
            String line = (named ? res.getResourceEntryName(view.getId()) : "-")
                    + " (" + view.getClass().getSimpleName() + ")";
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                line += ": \"" + text.getText() + "\"";
                if (text.getHint() != null) {
                    line += " hint \"" + text.getHint() + "\"";
                }
            }
            System.out.println(line);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), res);
            }
        }
    }
}
