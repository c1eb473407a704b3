/*
 * Runs the application class under Robolectric with a Recorder subclass in its place. It checks
 * that creating the app calls the four hooks in order and leaves CrashHandler's single instance as
 * the default uncaught exception handler.
 */
package wode.jier.zeida;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tdr.util.CrashHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
@Config(application = TiecodeDebugApplicationTest.Recorder.class)
public class TiecodeDebugApplicationTest {

    public static class Recorder extends TiecodeDebugApplication {
        final List<String> hooks = new ArrayList<>();

        @Override public void onPreInit() { hooks.add("onPreInit"); }
        @Override public void onBaseContextAttached() { hooks.add("onBaseContextAttached"); }
        /**
         * Only this hook forwards to the base class, so the base onInit still runs and can install
         * the handler checked below; the other hooks just record their names.
         */
        @Override public void onInit() { hooks.add("onInit"); super.onInit(); }
        @Override public void onPostInit() { hooks.add("onPostInit"); }
    }

    @Test
    public void hooksRunInOrderAndInstallTheCrashRecorder() {
        Recorder app = (Recorder) RuntimeEnvironment.getApplication();
        assertEquals(Arrays.asList("onPreInit", "onBaseContextAttached", "onInit", "onPostInit"), app.hooks);
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
    }
}
