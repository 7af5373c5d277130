package com.tortatix.zhuxian.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.evdavan.sdk.EvdavanPlatform;
import com.google.gson.Gson;
import com.tortatix.nativewebview.NativeWebViewHelper;
import com.wm.shh.zx.PlatformHelper;
import com.wm.shh.zx.SDKService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The start: boots the program through AppHost, then runs the script named by -Dstart.script
 * (default start/example.txt), one step a line, and prints what the game and the user would see.
 * Verbs: jni, platform, web, sdk, server, tap, type, back, result, wait, screen (see README).
 * Activities the program starts are created and stacked as Android would; outside intents are
 * printed for a `result` line to answer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartScript {

    private static final Pattern TOKEN = Pattern.compile("'([^']*)'|(\\S+)");

    /**
     * One started activity and, when it was started for a result, who gets that result.
     */
    private static class Screen {
        final ActivityController<? extends Activity> controller;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }
    }

    private final Gson gson = new Gson();
    private final List<Screen> stack = new ArrayList<>();
    private final Map<Integer, ShadowActivity.IntentForResult> outside = new HashMap<>();
    private Application application;
    private Activity game;
    private int toasts;
    private int errors;
    private boolean gameFinishing;

    @Test
    public void run() throws Exception {
        String script = System.getProperty("start.script", "start/example.txt");
        AppHost host = AppHost.boot();
        application = host.application;
        game = host.game.get();
        stack.add(new Screen(host.game, -1));
        settle();
        for (String line : Files.readAllLines(new File(script).toPath(), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            try {
                step(line);
                settle();
            } catch (Throwable e) {
                errors++;
                Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
                System.out.println("! " + cause);
                cause.printStackTrace(System.out);
            }
        }
        assertEquals("steps that threw", 0, errors);
    }

    private void step(String line) throws Exception {
        String[] head = line.split("\\s+", 3);
        String verb = head[0];
        String rest = line.substring(verb.length()).trim();
        List<String> args = tokens(rest);
        switch (verb) {
            case "jni":
                print("= ", PlatformHelper.jniCall(head[1], head.length > 2 ? unquote(head[2]) : ""));
                break;
            case "platform":
                call(EvdavanPlatform.getInstance(), args);
                break;
            case "web":
                call(NativeWebViewHelper.getInstance(), args);
                break;
            case "sdk":
                call(SDKService.instance, args);
                break;
            case "server":
                call(AppHost.platformServer, args);
                break;
            case "tap":
                View view = find(unquote(rest));
                while (!view.isClickable() && view.getParent() instanceof View) {
                    view = (View) view.getParent();
                }
                view.performClick();
                System.out.println("tapped " + describe(view));
                break;
            case "type":
                TextView field = (TextView) find(head[1]);
                field.requestFocus();
                field.setText(unquote(head.length > 2 ? head[2] : ""));
                System.out.println("typed into " + describe(field));
                break;
            case "back":
                View top = null;
                for (View root : windows()) {
                    top = (params(root).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0 ? root : top;
                }
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            case "result":
                result(Integer.parseInt(args.get(0)), args.get(1), args.subList(2, args.size()));
                break;
            case "wait":
                long end = System.currentTimeMillis() + Long.parseLong(args.get(0));
                while (System.currentTimeMillis() < end) {
                    Thread.sleep(20);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                    settle();
                }
                break;
            case "screen":
                screen(args.isEmpty() ? null : args.get(0));
                break;
            default:
                throw new IllegalArgumentException("unknown verb " + verb);
        }
    }

    private static List<String> tokens(String text) {
        List<String> tokens = new ArrayList<>();
        Matcher matcher = TOKEN.matcher(text);
        while (matcher.find()) {
            tokens.add(matcher.group(1) != null ? matcher.group(1) : matcher.group(2));
        }
        return tokens;
    }

    private static String unquote(String text) {
        return text.length() > 1 && text.startsWith("'") && text.endsWith("'") ? text.substring(1, text.length() - 1) : text;
    }

    /**
     * Calls the public method named args[0] whose script-given parameters match the rest of args:
     * a Context or Activity gets the game activity, an interface a printing callback; strings are
     * taken as written, other types read as JSON (numbers, booleans, enum names, beans). With two
     * candidates the one taking more (callback) parameters wins.
     */
    private void call(Object target, List<String> args) throws Exception {
        String name = args.get(0);
        List<String> given = args.subList(1, args.size());
        Method[] methods = target.getClass().getMethods();
        Arrays.sort(methods, Comparator.comparingInt((Method m) -> -m.getParameterCount()).thenComparing(Method::toString));
        for (Method method : methods) {
            if (!method.getName().equals(name) || fed(method.getParameterTypes()) != given.size()) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            Object[] values = new Object[types.length];
            int next = 0;
            for (int i = 0; i < types.length; i++) {
                values[i] = fromScript(types[i]) ? parse(types[i], given.get(next++)) : supply(types[i]);
            }
            Object value = method.invoke(target, values);
            if (method.getReturnType() != void.class) {
                print("= ", value);
            }
            return;
        }
        throw new NoSuchMethodException(target.getClass().getSimpleName() + "." + name + " with " + given.size() + " arguments");
    }

    private static boolean fromScript(Class<?> type) {
        return !Context.class.isAssignableFrom(type) && !type.isInterface();
    }

    private static int fed(Class<?>[] types) {
        int count = 0;
        for (Class<?> type : types) {
            count += fromScript(type) ? 1 : 0;
        }
        return count;
    }

    private Object parse(Class<?> type, String text) {
        return type == String.class ? text : gson.fromJson(text, type);
    }

    private Object supply(final Class<?> type) {
        if (type.isInstance(game)) {
            return game;
        } else if (type.isInstance(application)) {
            return application;
        }
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (method.getDeclaringClass() == Object.class) {
                    return method.getName().equals("equals") ? proxy == args[0]
                            : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getSimpleName();
                }
                StringBuilder text = new StringBuilder();
                for (Object arg : args == null ? new Object[0] : args) {
                    text.append(text.length() == 0 ? "" : ", ").append(show(arg));
                }
                System.out.println("callback " + type.getSimpleName() + "." + method.getName() + "(" + text + ")");
                Class<?> returns = method.getReturnType();
                return returns == boolean.class ? Boolean.FALSE : returns.isPrimitive() && returns != void.class ? 0 : null;
            }
        });
    }

    private String show(Object value) {
        if (value == null || value instanceof CharSequence || value instanceof Number || value instanceof Boolean
                || value instanceof Enum) {
            return String.valueOf(value);
        }
        try {
            return gson.toJson(value);
        } catch (RuntimeException | StackOverflowError e) {
            return String.valueOf(value);
        }
    }

    private void print(String prefix, Object value) {
        System.out.println(prefix + show(value));
    }

    private Activity top() {
        return stack.get(stack.size() - 1).controller.get();
    }

    /**
     * Runs what is due on the main thread, then does what Android would do with the activities
     * the program started or finished, and prints new toasts.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void settle() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(top()).getNextStartedActivityForResult()) != null) {
            ComponentName component = started.intent.resolveActivity(application.getPackageManager());
            Class<?> type = null;
            try {
                type = component == null ? null : Class.forName(component.getClassName());
            } catch (ClassNotFoundException e) {
                // outside the program: the script answers it with `result`
            }
            if (type == null || !Activity.class.isAssignableFrom(type)) {
                outside.put(started.requestCode, started);
                System.out.println("intent " + started.intent + " request " + started.requestCode);
                continue;
            }
            ActivityController<? extends Activity> current = stack.get(stack.size() - 1).controller;
            current.pause();
            stack.add(new Screen(Robolectric.buildActivity((Class) type, started.intent).setup(), started.requestCode));
            current.stop();
            System.out.println("start " + type.getName());
            shadowOf(Looper.getMainLooper()).idle();
        }
        while (stack.size() > 1 && top().isFinishing()) {
            Screen done = stack.remove(stack.size() - 1);
            Activity activity = done.controller.get();
            done.controller.pause().stop().destroy();
            System.out.println("finish " + activity.getClass().getName() + " result " + shadowOf(activity).getResultCode());
            if (done.requestCode >= 0) {
                shadowOf(top()).callOnActivityResult(done.requestCode, shadowOf(activity).getResultCode(),
                        shadowOf(activity).getResultIntent());
            }
            stack.get(stack.size() - 1).controller.restart().resume();
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (game.isFinishing() && !gameFinishing) {
            gameFinishing = true;
            System.out.println("finish " + game.getClass().getName() + " (on a device the process ends here)");
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Answers an outside intent (picker, camera, screen capture...) with a result code (OK,
     * CANCELED or a number) and extras key=value; data=URI sets the result's data.
     */
    private void result(int requestCode, String code, List<String> extras) {
        int resultCode = "OK".equals(code) ? Activity.RESULT_OK : "CANCELED".equals(code) ? Activity.RESULT_CANCELED : Integer.parseInt(code);
        Intent data = extras.isEmpty() ? null : new Intent();
        for (String extra : extras) {
            String[] pair = extra.split("=", 2);
            if ("data".equals(pair[0])) {
                data.setData(Uri.parse(pair[1]));
            } else {
                data.putExtra(pair[0], pair[1]);
            }
        }
        ShadowActivity.IntentForResult asked = outside.remove(requestCode);
        if (asked != null) {
            shadowOf(top()).receiveResult(asked.intent, resultCode, data);
        } else {
            shadowOf(top()).callOnActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The visible windows from the top activity's up: its own, then its dialogs and the windows
     * added through WindowManager after it.
     */
    private List<View> windows() {
        List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        List<View> shown = new ArrayList<>();
        int from = Math.max(0, roots.indexOf(top().getWindow().getDecorView()));
        for (View root : roots.subList(from, roots.size())) {
            if (root.getVisibility() == View.VISIBLE) {
                shown.add(root);
            }
        }
        return shown;
    }

    private static WindowManager.LayoutParams params(View root) {
        List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        List<WindowManager.LayoutParams> params = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mParams");
        return params.get(roots.indexOf(root));
    }

    /**
     * The visible view on top whose id name is name, else the one whose text is name.
     */
    private View find(String name) {
        List<View> roots = windows();
        for (int pass = 0; pass < 2; pass++) {
            for (int i = roots.size() - 1; i >= 0; i--) {
                View view = find(roots.get(i), name, pass == 1);
                if (view != null) {
                    return view;
                }
            }
        }
        throw new IllegalArgumentException("no visible view " + name);
    }

    private View find(View view, String name, boolean byText) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (byText ? view instanceof TextView && name.equals(((TextView) view).getText().toString())
                : name.equals(idName(view)) || ("android:" + name).equals(idName(view))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = find(group.getChildAt(i), name, byText);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The id's name; framework ids as android:name and only on text views (buttons, titles).
     */
    private static String idName(View view) {
        int id = view.getId();
        if (id == View.NO_ID || (id >>> 24 != 0x7f && !(view instanceof TextView))) {
            return null;
        }
        try {
            String name = view.getResources().getResourceEntryName(id);
            return id >>> 24 == 0x7f ? name : "android:" + name;
        } catch (RuntimeException e) {
            return "0x" + Integer.toHexString(id);
        }
    }

    private static String describe(View view) {
        String id = idName(view);
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        return (id == null ? "-" : id) + " " + view.getClass().getName() + text;
    }

    private void screen(String png) throws Exception {
        List<View> roots = windows();
        System.out.println("screen " + top().getClass().getName());
        for (View root : roots) {
            System.out.println("window " + root.getClass().getName() + " " + root.getWidth() + "x" + root.getHeight());
            list(root);
        }
        if (png == null) {
            return;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        top().getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        for (View root : roots) {
            // placed and dimmed as the window manager would
            WindowManager.LayoutParams params = params(root);
            if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (params.dimAmount * 255), 0, 0, 0));
            }
            Rect frame = new Rect();
            Gravity.apply(params.gravity, root.getWidth(), root.getHeight(), new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    params.x, params.y, frame);
            canvas.save();
            canvas.translate(frame.left, frame.top);
            root.draw(canvas);
            canvas.restore();
        }
        File file = new File(png);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("png " + file + " " + bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    private static void list(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = idName(view);
        if (id != null && !id.startsWith("android:") || view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + describe(view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                list(group.getChildAt(i));
            }
        }
    }
}
