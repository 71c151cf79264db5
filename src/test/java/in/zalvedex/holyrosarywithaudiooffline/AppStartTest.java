/*
 * Launches MainActivity the way a launcher would, under Robolectric with native graphics on a
 * fixed 360 by 640 dp xhdpi screen. It prints the toolbar title and the visible texts of each of
 * the five feed rows. It then draws the decor view into a bitmap and writes it as a PNG. The path
 * comes from the screen.png system property and defaults to target/main-screen.png.
 */
package in.zalvedex.holyrosarywithaudiooffline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Starts the app as the launcher does; the README's start command runs this class. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {

    @Test
    public void launcherStartsMainActivityWithToolbarAndFeed() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The package manager resolves the activity declared for the launcher; a null here means
        // none is declared, which the next assertion reports.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull(launch);
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // setup runs create, start, resume and makes the window visible, so the views are laid out
        // before they are read and drawn.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        System.out.println("Toolbar: " + toolbar.getTitle());
        RecyclerView feed = activity.findViewById(R.id.recyclerView);
        RecyclerView.Adapter adapter = feed.getAdapter();
        assertEquals(5, adapter.getItemCount());
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Rows are built directly through the adapter rather than read from the laid-out list,
            // so all five are printed even if some fall below the screen.
            RecyclerView.ViewHolder row = adapter.createViewHolder(feed, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            System.out.println("Row " + i + ": " + String.join(" | ", texts(row.itemView, new ArrayList<>())));
        }

        View screen = activity.getWindow().getDecorView();
        // createBitmap takes the decor view's measured size, so it relies on the layout done by
        // setup having given the window a width and height above zero.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("screen.png", "target/main-screen.png"));
        // getAbsoluteFile comes first so that a bare relative name like main.png still has a
        // parent directory to create.
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png.getAbsolutePath());
    }

    /**
     * Walks the tree depth-first in child order and collects the text of each visible TextView,
     * buttons included. Visibility is checked only on the TextView itself, so a visible TextView
     * inside a hidden group is still collected.
     */
    private static List<String> texts(View view, List<String> found) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            found.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }
}
