/*
 * Base for Robolectric tests that drive the real activities against the server in stubs.
 * startServer starts BackEndServer once per test run at the app's app_path, then resets it before
 * each test so data does not carry over. open runs an activity through its full lifecycle and
 * records the controller, so closeActivities can tear every activity down after the test. The
 * other helpers drive the UI (openNext, pick, row, texts, layout), wait by running the main looper
 * (waitFor), and reach the server directly (api, call, serverTask) to seed data or check what the
 * app sent.
 */
package com.tallatia.rfs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import com.google.firebase.FirebaseApp;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tallatia.rfs.service.APIService;
import com.tallatia.rfs.stubs.BackEndServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Runs the app under Robolectric against the stand-in back end of stubs/, started once on the
 * app's app_path and reset before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    /**
     * Static, so a single server serves every test in every subclass; it is null only before the
     * first startServer.
     */
    private static BackEndServer server;
    protected Context context;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startServer() throws IOException {
        context = RuntimeEnvironment.getApplication();
        // Using the app's own app_path string means the activities' Retrofit clients reach this
        // server unchanged.
        if (server == null) server = BackEndServer.start(context.getString(R.string.app_path));
        server.reset();
    }

    @After
    public void closeActivities() {
        // Pausing stops WorkInFragment's 15-second reload.
        for (ActivityController<?> controller : controllers) controller.pause().stop().destroy();
        // Clearing Firebase lets the next test's LoginActivity initialize FirebaseApp again from
        // scratch.
        FirebaseApp.clearInstancesForTest();
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs create, start, resume and visible, so the views and fragments exist when this
        // returns.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    protected <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(context, type));
    }

    /** Opens the activity the given one started last, with that intent. */
    protected <T extends Activity> T openNext(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // The started activity must be exactly the expected class; an activity that started
        // nothing reports "got null".
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + next);
        }
        return open(type, next);
    }

    /**
     * Taps a picker's row on the given screen, chooses the row that shows the text in the picker it
     * opens, and hands the picker's result back.
     */
    protected <T extends Activity> T pick(Activity from, int layoutId, Class<T> picker, String rowText) {
        from.findViewById(layoutId).performClick();
        // The result request is only peeked here, because openNext consumes the started intent and
        // the request is still needed for receiveResult.
        Intent request = shadowOf(from).peekNextStartedActivityForResult().intent;
        T list = openNext(from, picker);
        RecyclerView recyclerView = list.findViewById(R.id.recyclerView);
        // The picker's rows arrive asynchronously, so each poll lays the list out again until a
        // child shows the wanted text.
        waitFor(rowText, () -> {
            layout(recyclerView);
            return texts(recyclerView).contains(rowText);
        });
        row(recyclerView, rowText).performClick();
        // A result is only handed back when the tap made the picker finish; a picker that stays
        // open returns nothing.
        if (list.isFinishing()) {
            shadowOf(from).receiveResult(request, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        }
        return list;
    }

    protected void signedIn(String username, String hrGroup) {
        // commit writes synchronously, so an activity opened right after this sees the user.
        context.getSharedPreferences("rfsPreference", Context.MODE_PRIVATE).edit()
                .putString("username", username).putString("hrGroup", hrGroup).commit();
    }

    /** Lets the main looper run, as the phone would, until the condition holds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // The deadline is 10 seconds of wall-clock time. Each pass idles the main looper so
        // Retrofit callbacks posted from OkHttp's threads run, and the 10 ms sleep gives those
        // threads time to progress.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Takes the steps while the back end holds every call it gets, then lets it go down, so that
     * those calls and all later ones fail.
     */
    protected static void backEndFailsAfter(Runnable steps) {
        // This needs startServer to have run first, since the server is static and is null before
        // that.
        synchronized (server) {
            server.goDown();
            steps.run();
        }
    }

    protected APIService api() {
        // This builds a separate Retrofit on the default client, so seeding and checks don't
        // depend on MainActivity's shared okHttpClient.
        return new Retrofit.Builder()
                .baseUrl(context.getString(R.string.app_path))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(APIService.class);
    }

    protected static <T> T call(Call<T> call) {
        try {
            // execute runs synchronously on the test thread; the body is null for a non-2xx
            // answer, and an IOException becomes a failed assertion.
            return call.execute().body();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The task as the server holds it, with every value that was sent. */
    protected JsonObject serverTask(String id) {
        // This uses raw OkHttp and a JsonObject instead of a model class, so tests can check any
        // stored field, such as read_status or taskDetail.
        Request request = new Request.Builder().url(context.getString(R.string.app_path) + "get_task_detail.php?id=" + id).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            return new JsonParser().parse(response.body().string()).getAsJsonObject();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    protected static void waitForRows(RecyclerView recyclerView, int count) {
        // The adapter is null until the list's first answer, so the count is only read once an
        // adapter is set.
        waitFor(count + " rows", () -> recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() == count);
        layout(recyclerView);
    }

    protected static void layout(View view) {
        // The whole window is measured and laid out at 1080 by 5000 px, so a RecyclerView creates
        // child views for its items; the tall height fits the few rows these tests use.
        view.getRootView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        view.getRootView().layout(0, 0, 1080, 5000);
    }

    /** The row of a list whose text includes the given one. */
    protected static View row(RecyclerView recyclerView, String text) {
        layout(recyclerView);
        // Only children that are currently laid out are searched, which is why layout runs first.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            if (texts(child).contains(text)) return child;
        }
        throw new AssertionError("no row with " + text + " in " + texts(recyclerView));
    }

    protected static String texts(View view) {
        // Each TextView contributes its text followed by " | ", so a row reads like "a | b | " and
        // a contains check can match any single field.
        if (view instanceof TextView) return ((TextView) view).getText() + " | ";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            // Child views are walked depth-first in child order; views that are neither a TextView
            // nor a ViewGroup add nothing.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
