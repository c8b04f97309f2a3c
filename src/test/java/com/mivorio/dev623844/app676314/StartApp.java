/*
 * Resolves the launcher intent the package manager reports and builds that activity, cast to
 * Gallery105833, through the normal lifecycle. It then polls until every visible grid child has a
 * thumbnail drawable, or 200 tries have passed. Next it draws the window's decor view into an
 * ARGB_8888 bitmap using native graphics mode, writes it as PNG and prints a short summary. loaded
 * is the readiness measure for both the wait and the summary.
 */
package com.mivorio.dev623844.app676314;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as the launcher would, on Robolectric's device, prints what the index screen
 * shows and draws it to target/start.png. Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // asSubclass throws ClassCastException if the launcher activity is not a Gallery105833.
        Gallery105833 activity = (Gallery105833) Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Gallery105833.class), launch)
                .setup().get();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // This waits about 2 s of sleeps at most, plus looper time, and stops early once every
        // attached child shows a thumbnail; if time runs out, the picture is taken with whatever
        // has loaded.
        for (int tries = 0; tries < 200 && loaded(recycler) < recycler.getChildCount(); tries++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View decor = activity.getWindow().getDecorView();
        // Relies on setup() having laid out the decor view; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target directory must already
        // exist or FileOutputStream throws.
        File png = new File(System.getProperty("user.dir"), "target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        View ad = activity.findViewById(R.id.contentAdLayout);
        System.out.println("Screen: " + activity.getSupportActionBar().getTitle());
        System.out.println("Thumbnails shown: " + loaded(recycler) + " of " + recycler.getChildCount());
        System.out.println("Ad container: " + (ad.getVisibility() == View.VISIBLE ? "visible" : "out of sight"));
        System.out.println("Picture of the window: " + png);
    }

    private static int loaded(RecyclerView recycler) {
        int count = 0;
        for (int i = 0; i < recycler.getChildCount(); i++) {
            // Counts only children currently attached to the RecyclerView; each must contain an
            // ImageView with the thumbnail id, or the cast or lookup fails.
            if (((ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() != null) {
                count++;
            }
        }
        return count;
    }
}
