package com.obtevex.y.series.tv.mx;

import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;

import com.obtevex.y.series.tv.mx.activity.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * A small JSON service on 127.0.0.1 that the app's "ip" setting points at, and helpers that
 * drive the app as a person would.
 */
public abstract class AppTestBase {

    protected final Map<String, String> answers = new HashMap<>();
    /** "path?body" of every request the service got. */
    protected final List<String> requests = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void startService() throws Exception {
        // Frames wait for the clock to move, so that an animation that never ends can't hold it.
        ShadowChoreographer.setPaused(true);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(path + "?" + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String answer = answers.get(path);
            byte[] body = (answer == null ? "{}" : answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        setting("ip", "127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopService() {
        // LocalBroadcastManager outlives the test: the activities let go of its receivers.
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        server.stop(0);
    }

    protected static void setting(String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString(key, value).commit();
    }

    protected static void setting(String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean(key, value).commit();
    }

    protected ActivityController<MainActivity> launch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(controller);
        return controller;
    }

    protected MainActivity start() {
        return launch().get();
    }

    /** Taps a section in the drawer and lets the fragments come up. */
    protected static void drawer(MainActivity activity, int position) throws InterruptedException {
        touch((RecyclerView) activity.findViewById(R.id.fragment_navigation_drawer), position, false);
    }

    /** The grid of the section on screen. */
    protected static RecyclerView grid(MainActivity activity) {
        return (RecyclerView) activity.findViewById(R.id.recycler_view);
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds. The clock moves on
     * meanwhile, as animations need it to end.
     */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Types into the toolbar's search box. */
    protected static void search(MainActivity activity, String text) throws InterruptedException {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.busqueda).getActionView()).setQuery(text, false);
        waitFor(() -> true);
    }

    /** Waits until no progress dialog shows, that is until the lists asked for have come. */
    protected static void settle() throws InterruptedException {
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    /** A tap, or a long press, on the row at position, a second after the last one. */
    protected static void touch(RecyclerView list, int position, boolean longPress) throws InterruptedException {
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + 2, y = row.getTop() + 2;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        if (longPress) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
