package obbedex.data.sency.obbedex;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;
import obbedex.data.sency.obbedex.Helper.SessionManager;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the backend replacement runs on 127.0.0.1:80 (the hosts file in
 * stubs/ points the app's hosts there) with a fresh seed for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start(80, Paths.get("stubs/backend/seed"));
    }

    @After
    public void stopBackend() {
        // let the screens' background tasks end in this test, not in the next one
        finishBackgroundTasks();
        backend.stop();
    }

    /**
     * Runs the screens' background tasks and what they hand to the main looper until none is
     * left (at most 10 s), so that a later check does not depend on which of them ends first.
     */
    protected static void finishBackgroundTasks() {
        java.util.concurrent.ThreadPoolExecutor tasks = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        long deadline = System.currentTimeMillis() + 10000;
        BooleanSupplier busy = () -> (tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty()) && System.currentTimeMillis() < deadline;
        do {
            do {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            } while (busy.getAsBoolean());
            // a task's result may start the next task
            shadowOf(Looper.getMainLooper()).idle();
        } while (busy.getAsBoolean());
    }

    @Before
    public void prepareApp() throws Exception {
        // ButterKnife re-arms its static click debounce through the main looper, which is
        // dropped between tests
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // FileProvider keeps the roots of an earlier test's sandbox directories in a static cache
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        // the work-order status list is static: an earlier test's list would pass a later wait for it
        SessionManager.MTList.clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The session of the seed's user 1001, as a login leaves it. */
    protected static SessionManager loggedIn() {
        SessionManager sesi = new SessionManager(RuntimeEnvironment.getApplication());
        sesi.setLink("http://primary.app.example");
        sesi.setNik("1001");
        sesi.setPass("pass1001");
        sesi.setNama("Budi Santoso");
        sesi.setDept("HKP");
        sesi.setProj("TWR");
        sesi.setTokenUser("token-1001");
        return sesi;
    }

    /** A JPEG of one colour in the app's cache folder, as a gallery or camera would hand it over. */
    protected static java.io.File photo(String name, int color) throws Exception {
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(400, 300, android.graphics.Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        java.io.File f = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
            b.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /** Runs the main looper (and its clock) until the condition holds, at most 15 s. */
    protected static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) fail("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Opens the screen of that class that the activity started (other started intents are passed over). */
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next;
        while ((next = shadowOf(from).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(expected.getName())) {
                return Robolectric.buildActivity(expected, next).setup().get();
            }
        }
        fail("expected " + expected.getSimpleName());
        return null;
    }
}
