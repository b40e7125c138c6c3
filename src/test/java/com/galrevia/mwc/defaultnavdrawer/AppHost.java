package com.galrevia.mwc.defaultnavdrawer;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/** Robolectric as the app's host: Retrofit answers on the main thread as on a device, and a screen prints as text. */
public final class AppHost {

    private AppHost() {
    }

    /** OkHttp keeps its JVM platform; Retrofit takes its Android one (callbacks on the main looper). */
    public static void init() {
        new OkHttpClient();
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            new Retrofit.Builder();
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /** Starts the stand-in server (stubs/server/ShopServer.java) in this JVM and points the app's setting at it. */
    public static Object startServer() throws Exception {
        Object server = Class.forName("ShopServer").getMethod("start", int.class).invoke(null, 0);
        System.setProperty("shop.server", "http://127.0.0.1:" + call(server, "port"));
        return server;
    }

    /** Calls a public method of the stand-in server by name. */
    public static Object call(Object server, String name, Object... args) throws Exception {
        for (Method method : server.getClass().getMethods())
            if (method.getName().equals(name) && method.getParameterCount() == args.length)
                return method.invoke(server, args);
        throw new NoSuchMethodException(name);
    }

    /** Runs the main looper until the condition holds (answers from the server arrive meanwhile), at most 10 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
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
