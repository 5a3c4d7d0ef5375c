/*
 * Launches the index activity through the inherited JobTest launcher and draws its whole window
 * into a bitmap, which is saved as a PNG. It then walks the view tree and writes each visible
 * text, one per line, to a UTF-8 file and to standard output. Both files are created under the
 * target folder, and that folder must already exist or the streams throw.
 */
package com.sylarix.merchant;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylarix.merchant.controller.index.IndexActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

/**
 * The app's start (README): the server stand-in, then the manifest's launcher under Robolectric;
 * writes a screenshot of the first screen to target/start-screen.png and its visible texts to
 * target/start-texts.txt. Not one of the tests: run it with `mvn -B test -Dtest=StartApp`.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends JobTest {

    @Test
    public void start() throws Exception {
        IndexActivity activity = launch(IndexActivity.class);
        View root = activity.getWindow().getDecorView().getRootView();
        // The bitmap takes the decor view's laid-out size, and NATIVE graphics mode lets draw()
        // paint real pixels into it.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        try (FileOutputStream png = new FileOutputStream(new File("target", "start-screen.png"))) {
            // The quality argument of 100 has no effect for PNG, which is lossless.
            screen.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        try (PrintWriter texts = new PrintWriter(new File("target", "start-texts.txt"), "UTF-8")) {
            writeTexts(root, texts);
        }
        System.out.println("First screen: target/start-screen.png, its texts: target/start-texts.txt");
    }

    private static void writeTexts(View view, PrintWriter out) {
        // Depth-first, pre-order walk: a hidden or gone view ends its whole branch, so no text
        // inside an invisible container is ever written.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, and TextView subclasses such as buttons and edit fields count
        // as texts too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.println(((TextView) view).getText());
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                writeTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
