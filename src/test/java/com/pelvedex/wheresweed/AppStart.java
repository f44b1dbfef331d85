/*
 * Starts the app once under Robolectric as a tool to look at its output, not to assert anything.
 * It builds MainActivity with an optional url extra, lets posted UI work run, reads the action
 * bar, the home grid, the tabs and the web view's last URL, then draws the decor view into an ARGB
 * bitmap and saves it as a PNG.
 */
package com.pelvedex.wheresweed;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * README's start command: launches MainActivity as the launcher does (or with -Durl=... as a
 * notification does), prints what the main screen shows and writes target/main-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // The url extra is set only when -Durl is given; otherwise the intent carries no extras,
        // as from the launcher.
        if (System.getProperty("url") != null) {
            intent.putExtra("url", System.getProperty("url"));
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().visible().get();
        // The condition is true at once, so this idles the main looper a single time and does not
        // wait for background work.
        waitFor(() -> true);
        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        GridView grid = activity.homeGridView;
        // Box texts are printed only while the grid is shown.
        if (grid.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < grid.getChildCount(); i++) {
                System.out.println("Home box: " + ((TextView) grid.getChildAt(i).findViewById(R.id.home_grid_box_text)).getText());
            }
        }
        System.out.println("Tabs: " + activity.tabs);
        System.out.println("URL loaded: " + shadowOf(activity.webView).getLastLoadedUrl());
        View root = activity.getWindow().getDecorView();
        // The decor view needs a real size from the visible() layout, because Bitmap.createBitmap
        // rejects a width or height of zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path resolves against the working directory, and the target directory must
        // already exist or FileOutputStream throws.
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
