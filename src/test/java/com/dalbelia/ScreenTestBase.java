/*
 * Shared setup for screen tests. The static block starts the server and publishes its address
 * before any test runs. The helpers log a user in with the app's own network call, pump the main
 * looper until asynchronous results land, and read what a screen shows. next turns the Intent an
 * activity recorded into the next built activity.
 */
package com.dalbelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import com.dalbelia.login.data.User;
import com.dalbelia.utils.SpUtils;
import com.dalbelia.utils.okhttp.NetWorkUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.function.BooleanSupplier;

import familywideband.FamilyWidebandServer;

/**
 * Screens under Robolectric against the in-process stand-in server, which the app reaches
 * through the familywideband.home setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {

    /**
     * Static, so all subclasses share one server; fullDoseRow searches its rows.
     */
    protected static final FamilyWidebandServer server = new FamilyWidebandServer();

    static {
        try {
            // Set in the static block, so the property exists before any test method runs.
            System.setProperty("familywideband.home", server.start(0));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void forgetFileProviderRoots() {
        // FileProvider keeps the roots it saw first, while Robolectric gives each test new folders.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    protected Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected static String phone(int department) {
        // Department 3 gives 13800000003, since %02d pads the number to two digits.
        return String.format("138000000%02d", department);
    }

    /** Logs the user of that department in through the app's own call and saves him. */
    protected User login(int department) throws IOException {
        // The same Login call the screen uses, run synchronously, so the saved user is in place
        // before a screen is built. Every test user shares FamilyWidebandServer.PASSWORD.
        String body = NetWorkUtils.getInstance().Login(phone(department), FamilyWidebandServer.PASSWORD)
                .execute().body().string();
        User user = new Gson().fromJson(body, User.class);
        SpUtils.putUser(context(), user);
        return user;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling runs the Runnables that UICallBack posts, so callbacks complete inside this
            // loop.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked after the condition, so a condition met on the final pass still counts.
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                // The short sleep gives okhttp's thread time to deliver before the next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The first full-dose row of that area type on the server. */
    protected static JsonObject fullDoseRow(String areaType) {
        for (JsonObject row : server.fullDoseRows()) {
            // The first row whose areaType matches wins; with no match, an AssertionError names
            // the type.
            if (row.get("areaType").getAsString().equals(areaType)) {
                return row;
            }
        }
        throw new AssertionError(areaType);
    }

    /** Writes a JPEG of size x size pixels to the file, as a camera or gallery would; its bytes. */
    protected static byte[] jpeg(File file, int size) throws IOException {
        file.getParentFile().mkdirs();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Encoded once in memory, so the file and the returned bytes are identical and a test can
        // compare an upload byte for byte.
        Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, bytes);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes.toByteArray());
        }
        return bytes.toByteArray();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the next screen that {@code from} starts and opens it with that Intent. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        // peek leaves the Intent queued, so getNextStartedActivity below can still take it. A
        // different class name fails the test.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static String text(Activity activity, int id) {
        View view = activity.findViewById(id);
        // Fails the test when this screen lacks the id; a view that is not a TextView throws
        // ClassCastException.
        assertNotNull(view);
        return ((TextView) view).getText().toString();
    }

    protected static void type(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }
}
