// The host example: does the uni-app host's part for one call, under Robolectric (see README).
// -Dmodule=NAME (from the registration file) -Dmethod=NAME -Dargs='[JSON arguments]'; an argument "callback"
// becomes a JavaScript callback that prints each result. Runs the app hook, calls the method from a plain
// host Activity, then opens the activity that was started, prints it and saves target/<activity>.png.
// -Dmethod=A,B calls several methods in turn, -Dargs then holds one argument array each; -Dclick=ID,ID taps, in
// turn, the views of those ids in the opened activity or its dialogs.
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.TreeSet;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;
import io.dcloud.feature.uniapp.common.UniSDKInstance;
import io.dcloud.weex.AppHookProxy;

import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode lets the window.draw call at the end render the activity into the bitmap
 * that is saved as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostExample {

    @Test
    public void run() throws Exception {
        // The Robolectric application supplies the assets that hold the registration file, and it
        // is the context that app hooks receive.
        Application application = RuntimeEnvironment.getApplication();
        JSONObject registration;
        // The whole asset is read as UTF-8 and parsed as one JSON object. If the asset is absent,
        // open throws and the run ends.
        try (InputStream in = application.getAssets().open("dcloud_uniplugins.json")) {
            registration = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        String moduleClass = null;
        // Every entry of nativePlugins is visited, even after the module has been found. If
        // several plugins share the module's name, the last one visited sets moduleClass.
        for (Object entry : registration.getJSONArray("nativePlugins")) {
            JSONObject plugin = (JSONObject) entry;
            // The hook of every plugin that declares hooksClass runs, whichever module is asked
            // for. It is built through its no-argument constructor and gets onCreate before any
            // module method is called.
            if (plugin.getString("hooksClass") != null) {
                ((AppHookProxy) Class.forName(plugin.getString("hooksClass")).getDeclaredConstructor().newInstance()).onCreate(application);
                System.out.println("app hook: " + plugin.getString("hooksClass"));
            }
            for (Object m : plugin.getJSONArray("plugins")) {
                // If -Dmodule is not set, getProperty gives null, no name equals it, and the check
                // below throws.
                if (((JSONObject) m).getString("name").equals(System.getProperty("module"))) {
                    moduleClass = ((JSONObject) m).getString("class");
                }
            }
        }
        if (moduleClass == null) {
            throw new IllegalArgumentException("no module named " + System.getProperty("module") + " in dcloud_uniplugins.json");
        }
        // The user grants the runtime permissions that the manifest declares.
        shadowOf(application).grantPermissions(application.getPackageManager()
                .getPackageInfo(application.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // setup drives the plain Activity through its lifecycle. It becomes the context of the
        // module's UniSDKInstance, so activities the module starts are recorded on host's shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UniModule module = (UniModule) Class.forName(moduleClass).getDeclaredConstructor().newInstance();
        // The module's instance field is set directly rather than through any registration step.
        module.mUniSDKInstance = new UniSDKInstance(host);
        // -Dmethod must be set. Each comma-separated name is one call, made in order.
        String[] methods = System.getProperty("method").split(",");
        JSONArray args = JSON.parseArray(System.getProperty("args", "[]"));
        for (int n = 0; n < methods.length; n++) {
            // With one method, the whole -Dargs array is its arguments. With -Dmethod=a,b
            // -Dargs='[["x"],[]]', a gets ["x"] and b gets [].
            call(module, methods[n], methods.length == 1 ? args : args.getJSONArray(n));
        }
        // Runs the tasks the calls posted to the main looper, so a startActivity they posted is
        // recorded before it is looked for.
        shadowOf(Looper.getMainLooper()).idle();

        // Only the first activity host started is opened; any later ones are left in the shadow's
        // queue.
        Intent started = shadowOf(host).getNextStartedActivity();
        if (started == null) {
            System.out.println("no activity was started");
            return;
        }
        // The class named by the intent's component is launched with that intent, so its extras
        // reach the new activity. A class that is not an Activity fails asSubclass.
        Activity activity = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started)
                .setup().get();
        // Lets work the new activity posted during setup run before it is printed and clicked.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("started: " + activity.getClass().getName());
        Bundle extras = started.getExtras();
        if (extras != null) {
            // A TreeSet sorts the keys, so the extras print in the same order on every run.
            for (String key : new TreeSet<>(extras.keySet())) {
                System.out.println("  extra " + key + " = " + extras.get(key));
            }
        }
        // Only a FragmentActivity has a support fragment manager to walk.
        if (activity instanceof FragmentActivity) {
            printFragments(((FragmentActivity) activity).getSupportFragmentManager(), "  ");
        }
        // An unset -Dclick splits into one empty string, which is skipped, as are empty ids
        // between commas.
        for (String id : System.getProperty("click", "").split(",")) {
            if (!id.isEmpty()) {
                System.out.println("click: " + id);
                // The id name is resolved as an id resource in the activity's package.
                click(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
            }
        }
        View window = activity.getWindow().getDecorView();
        // The decor view is measured and laid out at exactly 1080x1920 before drawing, so the PNG
        // always has that size.
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws.
        String png = "target/" + activity.getClass().getSimpleName() + ".png";
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png);
    }

    /**
     * Picks a public method, inherited ones included, whose name and parameter count match the
     * argument array. If several overloads match, the last one getMethods yields wins.
     */
    private static void call(UniModule module, String name, JSONArray args) throws Exception {
        Method method = null;
        for (Method m : module.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.size()) {
                method = m;
            }
        }
        if (method == null) {
            throw new IllegalArgumentException("no method " + name + " with " + args.size() + " arguments");
        }
        Object[] values = new Object[args.size()];
        for (int i = 0; i < values.length; i++) {
            Class<?> type = method.getParameterTypes()[i];
            // A UniJSCallback parameter gets a PrintingCallback, and its JSON value is not used.
            // Any other value is converted by fastjson to the parameter's declared type.
            values[i] = type == UniJSCallback.class ? new PrintingCallback() : args.getObject(i, type);
        }
        // The arguments print as JSON, for example call: Mod.open["x"].
        System.out.println("call: " + module.getClass().getSimpleName() + "." + method.getName() + args);
        // An exception thrown by the method comes out wrapped by invoke and ends the run.
        method.invoke(module, values);
    }

    /** Taps the view of this id in the newest window that holds one. */
    private static void click(int id) {
        // Root names are scanned from the last one back, so a dialog opened over the activity is
        // searched before the activity's own window.
        String[] roots = WindowManagerGlobal.getInstance().getViewRootNames();
        for (int i = roots.length - 1; i >= 0; i--) {
            View view = WindowManagerGlobal.getInstance().getRootView(roots[i]).findViewById(id);
            if (view != null) {
                view.performClick();
                // Lets the click's effects, such as a dialog or fragment change, settle before the
                // next click or the screenshot.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new IllegalArgumentException("no view with id " + id);
    }

    /**
     * Only visible fragments are printed and descended into. Each level of child fragments is
     * indented by two more spaces.
     */
    private static void printFragments(FragmentManager manager, String indent) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment.isVisible()) {
                System.out.println(indent + "fragment " + fragment.getClass().getName());
                printFragments(fragment.getChildFragmentManager(), indent + "  ");
            }
        }
    }

    /**
     * Prints every result, whether the callback is kept alive or not, as JSON.
     */
    private static class PrintingCallback implements UniJSCallback {
        @Override
        public void invoke(Object data) {
            System.out.println("callback: " + JSON.toJSONString(data));
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            System.out.println("callback (kept): " + JSON.toJSONString(data));
        }
    }
}
