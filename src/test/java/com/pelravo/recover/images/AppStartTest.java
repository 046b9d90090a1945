/*
 * Checks that the launcher opens SelectFileTypesActivity with every type box and the search icon
 * visible, and the offline panel gone. It then renders the whole window into a picture.
 */
package com.pelravo.recover.images;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.pelravo.recover.images.LKJ2I3K3E.SelectFileTypesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The README's start: the launcher's screen, drawn to target/start.png for a person to see. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void launcherOpensTheTypeScreenWithItsBoxesAndSearchIcon() throws IOException {
        Activity activity = AppStart.launch();
        assertEquals(SelectFileTypesActivity.class, activity.getClass());
        int[] boxes = {R.id.acheq_all, R.id.acheq_img, R.id.acheq_vid, R.id.acheq_audio, R.id.acheq_pdf,
                R.id.acheq_doc, R.id.acheq_exel, R.id.acheq_ppt, R.id.acheq_txt, R.id.asearsh};
        for (int box : boxes) {
            assertTrue(activity.findViewById(box).isShown());
        }
        // No network was set, and Robolectric's default network counts as connected, so the
        // offline panel stays gone.
        assertEquals(View.GONE, activity.findViewById(R.id.anot_connected).getVisibility());

        View screen = activity.getWindow().getDecorView();
        // Native graphics mode makes draw produce real pixels. A decor view with zero width or
        // height would make createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, so target must already exist or the
        // stream throws IOException. PNG ignores the quality of 100.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
