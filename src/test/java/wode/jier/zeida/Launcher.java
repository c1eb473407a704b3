/*
 * Boots the app's activity under Robolectric with native graphics and walks the window's view
 * tree, printing each visible view's place, size and any text. It then reports the web view's last
 * loaded address and renders the same decor view to a PNG. start drives these steps in order, and
 * print recurses through the hierarchy.
 */
package wode.jier.zeida;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric, its host here, the way Android does: the application from the
 * manifest, then BrowserPage created, started and resumed. Prints what the screen shows and saves
 * a screenshot to target/screen.png. Not a test: the test command leaves it out (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        // setup() runs the lifecycle through visible(), which attaches the window and lays it out;
        // without that the decor view would be 0x0 and createBitmap below would throw.
        BrowserPage page = Robolectric.buildActivity(BrowserPage.class).setup().get();
        View screen = page.getWindow().getDecorView();
        print(screen, "");
        // Prints null when loadUrl was never called on that view.
        System.out.println("web view loaded: " + shadowOf(page.webView.getView()).getLastLoadedUrl());
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // The path is relative to the working directory, and target must already exist or the
        // stream throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screen.png");
    }

    private static void print(View view, String indent) {
        // A hidden or gone view is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE)
            return;
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + " at " + view.getLeft() + "," + view.getTop()
                + " " + view.getWidth() + "x" + view.getHeight() + text);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
    }
}
