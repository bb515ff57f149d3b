/*
 * Drives the real screen in a Robolectric JVM. prepare seeds the singletons, the saved route and
 * the order, and wires bindService for StatusObserver to a live service. open then takes the
 * activity through setup. run advances the main looper in steps while the request threads work in
 * real time. Finally the test prints the visible texts and renders the decor view to a PNG.
 */
package org.ta.easy;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.ta.easy.activity.MapPendingOrder;
import org.ta.easy.instances.Order;
import org.ta.easy.instances.TaxiService;
import org.ta.easy.service.StatusObserver;

/**
 * The app's start under Robolectric, its host here: opens MapPendingOrder against the taxi server
 * at -Dserver for the order -Dorder, with the saved route -Droute (JSON) on the map -Dmap (GOOGLE
 * or YANDEX), runs it for -Dseconds, prints the texts that the screen shows and writes
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // -Dorder is required, because Integer.getInteger returns null without it and unboxing to
        // int then throws. -Dmap must name a MapType constant.
        Activity activity = open(System.getProperty("server"), Integer.getInteger("order"), System.getProperty("route"),
                TaxiService.MapType.valueOf(System.getProperty("map", "GOOGLE")));
        // Ten seconds of looper time unless -Dseconds says otherwise.
        run(Integer.getInteger("seconds", 10));
        View screen = activity.getWindow().getDecorView();
        print(screen);
        // Sized to the decor view after layout, so drawing the view into this canvas captures the
        // whole screen.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // isFinishing is true once onChangeState has called finish.
        System.out.println(activity.isFinishing() ? "The screen is closed." : "Picture: target/screen.png");
    }

    public static MapPendingOrder open(String server, int orderId, String route, TaxiService.MapType mapType) {
        // setup runs create, start and resume and makes the activity visible.
        return prepare(server, orderId, route, mapType).setup().get();
    }

    /**
     * Hands the app what it gets before this screen, registers the service binder and builds it.
     */
    public static ActivityController<MapPendingOrder> prepare(String server, int orderId, String route, TaxiService.MapType mapType) {
        Application app = RuntimeEnvironment.getApplication();
        // Frames come with the clock, so that endless animations run in time, as on a device.
        ShadowChoreographer.setPaused(true);
        // Set before the activity exists, so BaseActivity keeps this address instead of
        // server_url.
        TaxiService.getInstance().setServer(server);
        TaxiService.getInstance().getSettings().setMapType(mapType);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("route", route).commit();
        // Built as JSON so that Gson fills the private fields. For example, id 7 and a route of
        // objects with latitude and longitude keys give {"id":7,"route":[...]}, and the first
        // point becomes getStart.
        Order.setInstance(new Gson().fromJson("{\"id\":" + orderId + ",\"route\":" + route + "}", Order.class));
        Intent intent = new Intent(app, StatusObserver.class);
        // A real StatusObserver created through its lifecycle; its binder is the one handed out
        // for this intent.
        IBinder binder = Robolectric.setupService(StatusObserver.class).onBind(intent);
        // Makes bindService with this intent connect to that binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, StatusObserver.class), binder);
        // Built without lifecycle calls; open's setup runs them.
        return Robolectric.buildActivity(MapPendingOrder.class);
    }

    /**
     * Runs the main looper, leaving the requests time to be answered.
     */
    public static void run(double seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) {
            // Each pass sleeps 50 ms of real time for the request threads, then moves the looper
            // clock 100 ms and runs the posts that are due. Ten seconds means 100 passes and about
            // 5 real seconds of sleep.
            Thread.sleep(50);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void print(View view) {
        // A hidden view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
