/*
 * Runs the program's start once as a JUnit method and reports what each screen shows: the consent
 * dialog first, then MainActivity after accepting it. For each screen, show prints every visible
 * non-empty text in tree order. It then measures, lays out and draws the root view into an ARGB
 * bitmap and writes it as a PNG. A failure while drawing only prints a note, so the text output is
 * always produced.
 */
package com.prilatia.store.retail.android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.prilatia.store.retail.android.main.MainActivity;
import com.prilatia.store.retail.android.main.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Not a test: the program's start under Robolectric (README). The launcher opens, the consent
 * dialog is accepted, the home screen shows; each screen's texts are printed and, where native
 * graphics work, saved as a PNG under target/screens/.
 *   mvn -B -q test -Dtest=ProgramRun
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramRun {

    @Test
    public void run() throws Exception {
        WelcomeActivity welcome = AppStart.launch(null);
        DialogFragment dialog = (DialogFragment) welcome.getSupportFragmentManager().findFragmentByTag("protocol_dialog");
        show("consent", dialog.getDialog().getWindow().getDecorView());
        dialog.getDialog().findViewById(R.id.tvAccept).performClick();
        AppStart.idle();
        MainActivity main = AppStart.next(MainActivity.class);
        show("home", main.getWindow().getDecorView());
    }

    private static void show(String name, View root) throws Exception {
        System.out.println("=== screen: " + name);
        printTexts(root);
        try {
            // A root that has not been laid out reports width or height 0, and that side falls
            // back to 1080 by 1920. A root that already has a size keeps it.
            int w = root.getWidth() > 0 ? root.getWidth() : 1080, h = root.getHeight() > 0 ? root.getHeight() : 1920;
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/screens");
            dir.mkdirs();
            File png = new File(dir, name + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("    saved " + png.getAbsolutePath());
        } catch (Throwable t) {
            System.out.println("    (no picture: " + t + ")");
        }
    }

    private static void printTexts(View view) {
        // A view that is GONE or INVISIBLE is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("    " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
