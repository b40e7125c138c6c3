package com.galrevia.mwc.defaultnavdrawer;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;

import com.galrevia.mwc.defaultnavdrawer.cart.CartManager;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/** Robolectric as the app's host: Retrofit answers on the main thread as on a device, and a screen prints as text. */
public final class AppHost {

    private AppHost() {
    }

    /**
     * OkHttp keeps its JVM platform; Retrofit takes its Android one (callbacks on the main looper). What the app
     * keeps in statics outlives a test here: fresh cart live data (a post left undelivered by an earlier test
     * blocks a LiveData's later posts), request queue and repository.
     */
    public static void init() throws Exception {
        setStatic(CartManager.class, "items", new ArrayList<>());
        setStatic(CartManager.class, "cartItems", new MutableLiveData<>(new ArrayList<>()));
        setStatic(CartManager.class, "totalQuantity", new MutableLiveData<>(0));
        setStatic(CartManager.class, "totalPrice", new MutableLiveData<>(0.0));
        setStatic(RequestQueueManager.class, "instance", null);
        setStatic(ContentRepository.class, "instance", null);
        // Each library picks its platform once and keeps it. Creating a client before the property
        // changes keeps OkHttp on the JVM one. Retrofit, built while java.vm.name is "Dalvik",
        // takes the Android one. Reversing the order would give OkHttp the Android platform too.
        new OkHttpClient();
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            new Retrofit.Builder();
        } finally {
            // Restored in finally, so a failing builder still leaves the JVM's real name in place.
            System.setProperty("java.vm.name", vm);
        }
    }

    /**
     * setAccessible lets private static fields be set as well; null as the target means a static
     * field.
     */
    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Starts the stand-in server (stubs/server/ShopServer.java) in this JVM and points the app's setting at it. */
    public static Object startServer() throws Exception {
        // Port 0 lets the system choose a free port. The port actually used then goes into
        // shop.server, so ServerAddress.url sends every request there.
        Object server = Class.forName("ShopServer").getMethod("start", int.class).invoke(null, 0);
        System.setProperty("shop.server", "http://127.0.0.1:" + call(server, "port"));
        return server;
    }

    /** Live threads of the executors' default factory ("pool-N-thread-M"), CartManager's among them. */
    public static long poolThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("pool-")).count();
    }

    /** Calls a public method of the stand-in server by name. */
    public static Object call(Object server, String name, Object... args) throws Exception {
        // Matches by name and argument count only; with two such methods, the first one getMethods
        // lists is called.
        for (Method method : server.getClass().getMethods())
            if (method.getName().equals(name) && method.getParameterCount() == args.length)
                return method.invoke(server, args);
        throw new NoSuchMethodException(name);
    }

    /** Runs the main looper until the condition holds (answers from the server arrive meanwhile), at most 10 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Checks once per pass, up to 10 s. The 20 ms sleep gives the network threads time to
        // answer between passes.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }

    /** The shown texts of an activity's screen, one view a line, with the view's id. */
    public static String screen(Activity activity) {
        StringBuilder out = new StringBuilder(activity.getClass().getSimpleName()).append('\n');
        print(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void print(View view, StringBuilder out) {
        // A hidden view is skipped together with all its children.
        if (!view.isShown())
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.append("  ").append(name(view)).append(": ").append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), out);
    }

    private static String name(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return view.getClass().getSimpleName();
        }
    }
}
