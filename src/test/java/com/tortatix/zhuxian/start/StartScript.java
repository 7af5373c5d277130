/*
 * Runs the SDK inside Robolectric as a scripted user. boot() starts the application and the game
 * activity through AppHost, and each line() turns one text command, by its first word, into a
 * reflective call, a view action, a step of time or an answer to something the program asked for.
 * After every step settle() runs the main looper, starts or finishes the activities and services
 * the program asked for, and prints toasts, permission requests, notifications and page scripts.
 * Output goes to a captured System.out that line() returns. The activity stack, the intents
 * waiting for `result`, the last printed value and the error count live on the instance across
 * lines, so one instance drives one test.
 */
package com.tortatix.zhuxian.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.evdavan.sdk.EvdavanPlatform;
import com.google.gson.ExclusionStrategy;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.tortatix.zhuxian.UnityGameActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tortatix.nativewebview.NativeWebViewHelper;
import com.wm.shh.zx.PlatformHelper;
import com.wm.shh.zx.SDKService;

import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The start: boots the program through AppHost, then runs the script named by -Dstart.script
 * (default start/example.txt), one step a line, and prints what the game and the user would see.
 * Verbs: jni, platform, web, sdk, server, call, tap, type, back, result, wait, screen, page, permit,
 * intent, wechat, scan, drag (see README).
 * Activities the program starts are created and stacked as Android would; outside intents are
 * printed for a `result` line to answer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartScript {

    /**
     * One token is either a single-quoted run, with the quotes dropped and spaces kept, or a run
     * of non-space characters. For example `a 'b c' d` gives a, b c and d.
     */
    private static final Pattern TOKEN = Pattern.compile("'([^']*)'|(\\S+)");

    /**
     * One started activity and, when it was started for a result, who gets that result.
     */
    private static class Screen {
        final ActivityController<? extends Activity> controller;
        /**
         * The code the activity was started with. It is -1 for the game and for activities not
         * started for a result, and settle() passes a result down only when it is 0 or more.
         */
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }
    }

    /**
     * Gson for script arguments and printed values: Built lets the JSON name concrete classes and
     * fills empty listener fields, and the exclusion strategy leaves out framework objects.
     */
    private final Gson gson = new GsonBuilder().registerTypeAdapterFactory(new Built()).setExclusionStrategies(new ExclusionStrategy() {
        // the host's objects a bean holds (bitmaps, views, contexts, references) are not JSON
        @Override
        public boolean shouldSkipField(FieldAttributes field) {
            // A field without @Expose is skipped when any field of its class carries @Expose,
            // matching Gson's expose-only reading. Classes with no @Expose at all keep every
            // field.
            if (field.getAnnotation(Expose.class) == null) {
                // a class that marks its JSON fields with @Expose is read as the program's Gson reads it
                for (Field declared : field.getDeclaringClass().getDeclaredFields()) {
                    if (declared.isAnnotationPresent(Expose.class)) {
                        return true;
                    }
                }
            }
            // Skips by declared type: android.*, java.lang.ref.* and Thread subclasses, so toJson
            // on a bean does not walk into framework objects.
            String type = field.getDeclaredClass().getName();
            return type.startsWith("android.") || type.startsWith("java.lang.ref.") || Thread.class.isAssignableFrom(field.getDeclaredClass());
        }

        @Override
        public boolean shouldSkipClass(Class<?> type) {
            return false;
        }
    }).create();
    /**
     * Activities the start created, with the game's at index 0 and the top last.
     */
    private final List<Screen> stack = new ArrayList<>();
    /**
     * Outside intents by request code, kept until a `result` line answers them.
     */
    private final Map<Integer, ShadowActivity.IntentForResult> outside = new HashMap<>();
    private Application application;
    private Activity game;
    /**
     * ShadowToast's count already printed. settle() prints a toast only when the count has grown
     * past this.
     */
    private int toasts;
    private final AtomicInteger errors = new AtomicInteger();
    /**
     * Set once the game's finish has been printed, so that line prints once.
     */
    private boolean gameFinishing;

    /**
     * What the current line printed, teed from System.out. line() resets it before each step and
     * returns it afterwards.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * Identity sets, so each Notification object and each permission request object is printed
     * once, however often settle() sees it.
     */
    private final Set<Notification> notified = Collections.newSetFromMap(new IdentityHashMap<Notification, Boolean>());
    private final Set<Object> permissionRequests = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
    /**
     * The start id passed to each startCommand, counting up from 1.
     */
    private int serviceStarts;
    /**
     * One instance per class, made through madeBy() for classes without getInstance() or INSTANCE,
     * and reused by later `call` lines.
     */
    private final Map<Class<?>, Object> made = new HashMap<>();
    /**
     * The value of the last `= ` print, read back for $last.
     */
    private Object last;
    /**
     * Read once from the merged manifest by aliases().
     */
    private Map<String, String> aliases;

    /**
     * The start that an uncaught exception on a background thread counts against.
     */
    private static volatile StartScript current;
    /**
     * Prints an exception from any thread and counts it against the current start. It is installed
     * as the default handler only when none is set, and before AppHost boots the program.
     */
    private static final Thread.UncaughtExceptionHandler UNCAUGHT = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread thread, Throwable e) {
            StartScript start = current;
            if (e == start.stepThrew) {
                // a step's exception that the program's handlers passed on: printed by line()
                return;
            }
            start.errors.incrementAndGet();
            System.out.println("! exception (thread " + thread.getName() + ") " + e);
            e.printStackTrace(System.out);
        }
    };
    /**
     * The exception of the step that line() is handling. It is set while line() calls the default
     * handler, so that UNCAUGHT can tell it apart from a background thread's exception and not
     * count it twice.
     */
    private volatile Throwable stepThrew;

    @Test
    public void run() throws Exception {
        // Each non-empty line that does not start with # is one step. The test fails when any step
        // threw.
        String script = System.getProperty("start.script", "start/example.txt");
        StartScript start = boot();
        for (String line : Files.readAllLines(new File(script).toPath(), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) {
                start.line(line);
            }
        }
        assertEquals("steps that threw", 0, start.errors.get());
    }

    /**
     * Boots the program as the start does and returns the script runner; tests drive it with
     * {@link #line(String)}. Call it from a test method of a Robolectric test class.
     */
    public static StartScript boot() throws Exception {
        final StartScript start = new StartScript();
        final PrintStream out = System.out;
        // Tees every byte: it still reaches the real stdout and is also kept in printed, under its
        // lock, because background threads print too.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                synchronized (start.printed) {
                    start.printed.write(b);
                }
            }

            @Override
            public void write(byte[] b, int off, int len) {
                out.write(b, off, len);
                synchronized (start.printed) {
                    start.printed.write(b, off, len);
                }
            }
        }, true));
        // Set before AppHost.boot, so exceptions thrown during boot count against this start.
        current = start;
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            // before the program's crash handlers, which pass on to the handler they find
            Thread.setDefaultUncaughtExceptionHandler(UNCAUGHT);
        }
        AppHost host = AppHost.boot();
        start.application = host.application;
        start.game = host.game.get();
        // The game is the bottom of the stack with code -1, so no activity below it gets its
        // result.
        start.stack.add(new Screen(host.game, -1));
        // Runs what boot queued (activities, services, toasts) before the first line.
        start.settle();
        return start;
    }

    /**
     * Runs one script line as the start does and returns what it printed (the line itself
     * included); a step that throws prints `! exception` and counts in {@link #errors()}.
     */
    public String line(String line) throws Exception {
        synchronized (printed) {
            printed.reset();
        }
        System.out.println("> " + line);
        try {
            // $last is replaced before the step runs, and the rewritten line is printed as well.
            if (line.contains("$last")) {
                line = recall(line);
                System.out.println("> " + line);
            }
            step(line);
            settle();
        } catch (Throwable e) {
            // Reflective calls wrap the program's exception, so its cause is what gets reported.
            Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
            stepThrew = cause;
            Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
            if (handler != null && handler != UNCAUGHT) {
                // on a device the game's thread ends in the default handler: the program's crash handlers
                handler.uncaughtException(Thread.currentThread(), cause);
            }
            // The step's exception is printed and counted here. UNCAUGHT returned early for it
            // when the program's handler passed it on.
            if (stepThrew != null) {
                stepThrew = null;
                errors.incrementAndGet();
                System.out.println("! " + cause);
                cause.printStackTrace(System.out);
            }
        }
        // Flushes so that everything the step printed is in printed before it is read.
        System.out.flush();
        synchronized (printed) {
            return printed.toString(StandardCharsets.UTF_8.name());
        }
    }

    /**
     * How many steps threw so far.
     */
    public int errors() {
        return errors.get();
    }

    private void step(String line) throws Exception {
        // head keeps the first two words and leaves the rest unsplit, for verbs such as jni and
        // type that take the remainder as one raw argument. args is the tokenised rest, used by
        // the other verbs.
        String[] head = line.split("\\s+", 3);
        String verb = head[0];
        String rest = line.substring(verb.length()).trim();
        List<String> args = tokens(rest);
        switch (verb) {
            case "jni":
                // The jni payload is the third part with one pair of outer quotes removed, or
                // empty when there is none.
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
            case "call":
                // A class given by full or simple name. Its singleton, or null when it has none,
                // is the target.
                Class<?> named = named(args.get(0));
                call(named, singleton(named), args.subList(1, args.size()));
                break;
            case "tap":
                View view = find(unquote(rest));
                if (!view.hasOnClickListeners() && touchListened(view)) {
                    // a view that reacts to touches only (the float ball): a finger down and up on it
                    finger(view, 0, 0, 0);
                    System.out.println("tapped (touch) " + describe(view));
                    break;
                }
                // Climbs to the first clickable ancestor, stopping below a list or grid, so the
                // click goes to the view that would handle a touch.
                while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) {
                    view = (View) view.getParent();
                }
                if (!view.isClickable() && view.getParent() instanceof AdapterView) {
                    // a row of a list or grid: the item click, as a touch on the row gives
                    AdapterView<?> list = (AdapterView<?>) view.getParent();
                    int position = list.getPositionForView(view);
                    list.performItemClick(view, position, list.getItemIdAtPosition(position));
                    System.out.println("tapped item " + position + " of " + describe(list));
                    break;
                }
                view.performClick();
                System.out.println("tapped " + describe(view));
                break;
            case "type":
                // The id is head[1] and the text is everything after it with one pair of quotes
                // removed. `type x ''` clears the field.
                View typedInto = find(head[1]);
                // a field of its own layout (an EditText inside): its first text field
                TextView field = typedInto instanceof TextView ? (TextView) typedInto : firstEditText(typedInto);
                if (field == null) {
                    throw new IllegalArgumentException("no text field in " + describe(typedInto));
                }
                field.requestFocus();
                field.setText(unquote(head.length > 2 ? head[2] : ""));
                System.out.println("typed into " + describe(field));
                break;
            case "back":
                // The key goes to the last window in windows() order that can take focus. Windows
                // flagged not focusable are passed over.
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
                // Waits N milliseconds of real time in 20 ms slices. Each slice also moves the
                // shadow clock 20 ms and settles, so both delayed posts and real network threads
                // progress: `wait 1000` is about 50 slices.
                long end = System.currentTimeMillis() + Long.parseLong(args.get(0));
                while (System.currentTimeMillis() < end) {
                    Thread.sleep(20);
                    ShadowSystemClock.advanceBy(Duration.ofMillis(20));
                    settle();
                }
                break;
            case "screen":
                // With a path it also writes a PNG of the screen.
                screen(args.isEmpty() ? null : args.get(0));
                break;
            case "page":
                page(args);
                break;
            case "scan":
                scan(unquote(rest));
                break;
            case "drag":
                View dragged = find(args.get(0));
                Rect moved = finger(dragged, Integer.parseInt(args.get(1)), Integer.parseInt(args.get(2)), 5);
                System.out.println("dragged " + describe(dragged) + " window at " + moved.left + "," + moved.top);
                break;
            case "permit":
                permit(args.get(0));
                break;
            case "intent":
                Intent intent = new Intent();
                // An activity given by full or simple declared name, started as from outside the
                // app with NEW_TASK and string extras.
                intent.setClassName(application, declared(args.get(0)));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                extras(intent, args.subList(1, args.size()));
                application.startActivity(intent);
                break;
            case "wechat":
                wechat(args.get(0), Integer.parseInt(args.get(1)), args.size() > 2 ? args.get(2) : null,
                        args.size() > 3 ? args.get(3) : null);
                break;
            default:
                throw new IllegalArgumentException("unknown verb " + verb);
        }
    }

    private static List<String> tokens(String text) {
        List<String> tokens = new ArrayList<>();
        Matcher matcher = TOKEN.matcher(text);
        while (matcher.find()) {
            // Group 1 is the quoted form and group 2 the bare form. Exactly one of them matches
            // each time.
            tokens.add(matcher.group(1) != null ? matcher.group(1) : matcher.group(2));
        }
        return tokens;
    }

    private static String unquote(String text) {
        // Strips one pair of surrounding single quotes. A lone quote, or a string longer than one
        // character without a quote at each end, is returned as is.
        return text.length() > 1 && text.startsWith("'") && text.endsWith("'") ? text.substring(1, text.length() - 1) : text;
    }

    /**
     * Calls the public method named args[0] whose script-given parameters match the rest of args:
     * a Context or Activity gets the game activity, an interface a printing callback; strings are
     * taken as written, other types read as JSON (numbers, booleans, enum names, beans). With two
     * candidates the one taking more (callback) parameters wins.
     */
    private void call(Object target, List<String> args) throws Exception {
        // The target's runtime class supplies both the static and the instance methods.
        call(target.getClass(), target, args);
    }

    /**
     * The same on a class: its public static methods, and the public methods of target (its
     * getInstance() or INSTANCE, null when it has none).
     */
    private void call(Class<?> type, Object target, List<String> args) throws Exception {
        String name = args.get(0);
        List<String> given = args.subList(1, args.size());
        List<Method> methods = new ArrayList<>();
        // Static methods of the class are always candidates. Public instance methods are added
        // when an instance exists, was made before, or can be made.
        for (Method method : type.getMethods()) {
            if (Modifier.isStatic(method.getModifiers())) {
                methods.add(method);
            }
        }
        // The target's class if there is a target; else the class itself when an instance was made
        // before or can be made with a public no-argument constructor; else null, leaving statics
        // only.
        Class<?> instanceType = target != null ? target.getClass() : made.containsKey(type) || madeBy(type) != null ? type : null;
        if (instanceType != null) {
            for (Method method : instanceType.getMethods()) {
                if (!Modifier.isStatic(method.getModifiers())) {
                    methods.add(method);
                }
            }
        }
        // Most parameters first, ties broken by the signature text, so the choice among equal
        // matches does not depend on the order getMethods returns.
        methods.sort(Comparator.comparingInt((Method m) -> -m.getParameterCount()).thenComparing(Method::toString));
        for (Method method : methods) {
            // Matches on the name and on the number of script-fed parameters only. Supplied ones
            // (contexts, listeners) don't count, so a method taking (Activity, String, a listener
            // interface) needs one script argument.
            if (!method.getName().equals(name) || fed(method.getParameterTypes()) != given.size()) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            Type[] generic = method.getGenericParameterTypes();
            Object[] values = new Object[types.length];
            int next = 0;
            for (int i = 0; i < types.length; i++) {
                // Fed parameters take the next script argument in order, parsed with the generic
                // type when the two arrays have the same length. Supplied parameters get the game,
                // the application or a printing proxy.
                values[i] = fromScript(types[i]) ? parse(generic.length == types.length ? generic[i] : types[i], given.get(next++))
                        : supply(types[i]);
            }
            method.setAccessible(true);
            // An instance method with no singleton: the instance is made on the first such call
            // and kept in made.
            if (target == null && !Modifier.isStatic(method.getModifiers())) {
                if (!made.containsKey(type)) {
                    made.put(type, madeBy(type).newInstance());
                }
                target = made.get(type);
            }
            Object value = method.invoke(Modifier.isStatic(method.getModifiers()) ? null : target, values);
            if (method.getReturnType() != void.class) {
                print("= ", value);
            }
            return;
        }
        // Reached when no candidate matched by both name and count.
        throw new NoSuchMethodException(type.getSimpleName() + "." + name + " with " + given.size() + " arguments"
                + (instanceType == null ? " (static; no getInstance(), INSTANCE or public constructor)" : ""));
    }

    /**
     * The public no-argument constructor through which the start makes the one instance of a class
     * that has no getInstance() or INSTANCE; null when it has none.
     */
    private static Constructor<?> madeBy(Class<?> type) {
        // Abstract classes and interfaces cannot be made.
        if (Modifier.isAbstract(type.getModifiers()) || type.isInterface()) {
            return null;
        }
        try {
            return type.getConstructor();
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    /**
     * A class by its full name, or by its simple name when one class of the build has it.
     */
    private static Class<?> named(String name) throws Exception {
        // A simple name is looked up by walking the class output directory that holds
        // UnityGameActivity, so only classes under that root can be found this way.
        ClassLoader loader = StartScript.class.getClassLoader();
        if (name.contains(".")) {
            return Class.forName(name, true, loader);
        }
        String probe = UnityGameActivity.class.getName().replace('.', '/') + ".class";
        File root = new File(loader.getResource(probe).toURI().getPath().replace(probe, ""));
        List<String> found = new ArrayList<>();
        try (java.util.stream.Stream<java.nio.file.Path> files = Files.walk(root.toPath())) {
            files.filter(f -> f.getFileName().toString().equals(name + ".class"))
                    .forEach(f -> found.add(root.toPath().relativize(f).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "")));
        }
        // No match or several matches fail. Several matches are listed in the message.
        if (found.size() != 1) {
            throw new ClassNotFoundException(name + (found.isEmpty() ? "" : ": one of " + found));
        }
        return Class.forName(found.get(0), true, loader);
    }

    /**
     * What the game calls a class's instance methods on: getInstance(), else its static INSTANCE
     * or instance field; null when it has none (then one instance made with its public no-argument
     * constructor, kept for later calls).
     */
    private static Object singleton(Class<?> type) throws Exception {
        // Only a static getInstance() counts. An instance method of that name falls through to the
        // fields.
        try {
            Method getInstance = type.getMethod("getInstance");
            if (Modifier.isStatic(getInstance.getModifiers())) {
                return getInstance.invoke(null);
            }
        } catch (NoSuchMethodException e) {
            // no getInstance(): the INSTANCE field, if any
        }
        for (Field field : type.getDeclaredFields()) {
            // The first static field named instance, in any case. If it holds null, null is
            // returned and the class counts as having no singleton.
            if (Modifier.isStatic(field.getModifiers()) && field.getName().equalsIgnoreCase("instance")) {
                field.setAccessible(true);
                return field.get(null);
            }
        }
        return null;
    }

    /**
     * Strings, numbers, JSON come from the script; a Context or Activity and the program's own
     * interfaces (listeners, callbacks) are supplied.
     */
    private static boolean fromScript(Class<?> type) {
        // Supplied rather than fed: any Context, and any interface outside java.*. So a
        // java.util.Map parameter is read from JSON, while a listener interface gets a proxy.
        return !Context.class.isAssignableFrom(type) && !(type.isInterface() && !type.getName().startsWith("java."));
    }

    /**
     * How many script arguments a method needs: its fed parameters.
     */
    private static int fed(Class<?>[] types) {
        int count = 0;
        for (Class<?> type : types) {
            count += fromScript(type) ? 1 : 0;
        }
        return count;
    }

    private Object parse(Type type, String text) {
        // Strings are taken verbatim, so they need no JSON quotes. Every other type is read as
        // JSON, for example 5, true or {...}.
        return type == String.class ? text : gson.fromJson(text, type);
    }

    /**
     * Objects that the script writes as JSON. "@class" names the class to build where the
     * parameter or field is abstract (its simple name in that type's package, or a full name):
     * {"@class":"PasswordLoginParams","userName":"u1","password":"p1"}. A class of the program
     * without a no-argument constructor is built through its shortest constructor with empty
     * values (a listener gets a printing callback), then takes the fields the JSON gives.
     */
    private class Built implements TypeAdapterFactory {
        @Override
        public <T> TypeAdapter<T> create(final Gson gson, TypeToken<T> token) {
            // Types left to Gson alone: primitives, arrays, enums, and classes whose names start
            // with java or android.
            final Class<? super T> raw = token.getRawType();
            if (raw.isPrimitive() || raw.isArray() || raw.isEnum() || raw.getName().startsWith("java")
                    || raw.getName().startsWith("android.")) {
                return null;
            }
            // The adapter Gson would use without this factory, so building a type does not recurse
            // back into this one.
            final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, token);
            return new TypeAdapter<T>() {
                @Override
                public void write(JsonWriter out, T value) throws IOException {
                    delegate.write(out, value);
                }

                @Override
                @SuppressWarnings("unchecked")
                public T read(JsonReader in) throws IOException {
                    // Read as a tree first, so it can be checked for @class and its keys before
                    // binding.
                    JsonElement tree = JsonParser.parseReader(in);
                    if (tree.isJsonObject() && tree.getAsJsonObject().has("@class")) {
                        // A copy, so removing @class leaves the caller's tree unchanged.
                        JsonObject object = tree.getAsJsonObject().deepCopy();
                        String name = object.remove("@class").getAsString();
                        try {
                            // A simple name resolves in the declared type's package:
                            // "PasswordLoginParams" for a parameter typed in com.x becomes
                            // com.x.PasswordLoginParams.
                            Class<?> type = Class.forName(name.contains(".") ? name : raw.getPackage().getName() + "." + name,
                                    true, raw.getClassLoader());
                            // The named class is bound through Gson again, so this factory handles
                            // its own fields and constructor.
                            return (T) gson.getAdapter(type).fromJsonTree(object);
                        } catch (ClassNotFoundException e) {
                            throw new JsonParseException("no class " + name, e);
                        }
                    }
                    T parsed = delegate.fromJsonTree(tree);
                    // Gson's result is kept for non-objects, abstract types and classes with a
                    // no-argument constructor. Otherwise Gson built the object without running any
                    // constructor, so a real one is built here and filled in.
                    if (!tree.isJsonObject() || Modifier.isAbstract(raw.getModifiers()) || hasEmptyConstructor(raw)) {
                        return listening(parsed);
                    }
                    Object built = construct(raw);
                    if (built == null) {
                        // No constructor of the class succeeded, so the object Gson built is used.
                        return listening(parsed);
                    }
                    // Copies, from the Gson-built object into the constructed one and up through
                    // the superclasses, only the fields whose JSON key (SerializedName or field
                    // name) is present. Other fields keep what the constructor set.
                    for (Class<?> c = raw; c != null && c != Object.class; c = c.getSuperclass()) {
                        for (Field field : c.getDeclaredFields()) {
                            SerializedName serialized = field.getAnnotation(SerializedName.class);
                            String key = serialized != null ? serialized.value() : field.getName();
                            if (!Modifier.isStatic(field.getModifiers()) && tree.getAsJsonObject().has(key)) {
                                try {
                                    field.setAccessible(true);
                                    field.set(built, field.get(parsed));
                                } catch (ReflectiveOperationException e) {
                                    throw new JsonParseException(e);
                                }
                            }
                        }
                    }
                    return (T) listening(built);
                }
            };
        }
    }

    /**
     * Gives each listener field that the object left empty a printing callback.
     */
    private <T> T listening(T object) {
        // Walks the class and its superclasses. Only non-static interface fields outside java.*
        // that are still null get a printing proxy, so listeners that are already set stay.
        for (Class<?> c = object == null ? null : object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && field.getType().isInterface() && !fromScript(field.getType())) {
                    try {
                        field.setAccessible(true);
                        if (field.get(object) == null) {
                            field.set(object, supply(field.getType()));
                        }
                    } catch (ReflectiveOperationException | RuntimeException e) {
                        // a field the start can't set stays empty
                    }
                }
            }
        }
        return object;
    }

    private static boolean hasEmptyConstructor(Class<?> type) {
        for (Constructor<?> constructor : type.getDeclaredConstructors()) {
            // Any declared constructor counts, private included, since Gson can call it.
            if (constructor.getParameterCount() == 0) {
                return true;
            }
        }
        return false;
    }

    private Object construct(Class<?> type) {
        Constructor<?>[] constructors = type.getDeclaredConstructors();
        // Fewest parameters first. Each parameter gets a supplied object if it is a context or
        // listener, false, '\0' or zero if it is a primitive, and null otherwise. The first
        // constructor that runs without throwing wins.
        Arrays.sort(constructors, Comparator.comparingInt(Constructor::getParameterCount));
        for (Constructor<?> constructor : constructors) {
            Class<?>[] types = constructor.getParameterTypes();
            Object[] values = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                values[i] = !fromScript(types[i]) ? supply(types[i]) : types[i] == boolean.class ? Boolean.FALSE
                        : types[i] == char.class ? (Object) '\0' : types[i].isPrimitive() ? gson.fromJson("0", types[i]) : null;
            }
            try {
                constructor.setAccessible(true);
                return constructor.newInstance(values);
            } catch (ReflectiveOperationException | RuntimeException e) {
                // the next constructor, else what Gson built
            }
        }
        return null;
    }

    private Object supply(final Class<?> type) {
        // A parameter the game activity fits gets the game. Next, one the application fits gets
        // the application. Anything else gets a proxy of the interface that prints each call.
        if (type.isInstance(game)) {
            return game;
        } else if (type.isInstance(application)) {
            return application;
        }
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                // Object's own methods answer by identity and by the type's simple name, so a
                // proxy can sit in maps and be logged without printing a callback.
                if (method.getDeclaringClass() == Object.class) {
                    return method.getName().equals("equals") ? proxy == args[0]
                            : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getSimpleName();
                }
                StringBuilder text = new StringBuilder();
                for (Object arg : args == null ? new Object[0] : args) {
                    // Arguments are printed as show() gives them, joined with ", ".
                    text.append(text.length() == 0 ? "" : ", ").append(show(arg));
                }
                System.out.println("callback " + type.getSimpleName() + "." + method.getName() + "(" + text + ")");
                Class<?> returns = method.getReturnType();
                // Returns false for boolean, 0 for other primitive types and null otherwise, so
                // the program always gets an empty or declining answer.
                return returns == boolean.class ? Boolean.FALSE : returns.isPrimitive() && returns != void.class ? 0 : null;
            }
        });
    }

    private String show(Object value) {
        // Plain values print as text, and anything else as JSON through the same Gson. toString is
        // the fallback when serializing throws or recurses too deeply.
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
        // Every printed value becomes the one $last refers to.
        last = value;
        System.out.println(prefix + show(value));
    }

    /**
     * $last in a line stands for the last `= value` printed, $last.a.b for a field of it (as JSON).
     */
    private String recall(String line) {
        // $last alone is the printed form of last. With a path, each key steps into last's JSON
        // tree, and a missing key or a non-object gives null. A primitive leaf prints as its plain
        // string, an object or array as JSON. For example, with last {"a":{"b":3}}, `$last.a.b`
        // gives 3.
        Matcher matcher = Pattern.compile("\\$last((?:\\.\\w+)*)").matcher(line);
        StringBuffer out = new StringBuffer();
        while (matcher.find()) {
            Object value = last;
            if (!matcher.group(1).isEmpty()) {
                JsonElement tree = gson.toJsonTree(last);
                for (String key : matcher.group(1).substring(1).split("\\.")) {
                    tree = tree != null && tree.isJsonObject() ? tree.getAsJsonObject().get(key) : null;
                }
                value = tree == null || tree.isJsonNull() ? null : tree.isJsonPrimitive() ? tree.getAsString() : tree.toString();
            }
            // quoteReplacement keeps $ and \ in the value literal.
            matcher.appendReplacement(out, Matcher.quoteReplacement(show(value)));
        }
        matcher.appendTail(out);
        return out.toString();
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
        // Runs what is already due first, so that the starts and finishes it causes are seen
        // below.
        idle();
        services();
        ShadowActivity.IntentForResult started;
        // Takes each activity start recorded on the top activity, one at a time. A new activity
        // becomes the top, so the loop also picks up what that activity starts during setup.
        while ((started = shadowOf(top()).getNextStartedActivityForResult()) != null) {
            // The system's permission prompt is not an activity of the program. It is printed as
            // `permission` and answered by `permit`.
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(started.intent.getAction())) {
                continue; // the system's permission prompt: printed as `permission`, answered by `permit`
            }
            // The class is resolved through the package manager, with an alias mapped to its
            // target. A null or non-activity class is kept in outside for a `result` line.
            Class<?> type = programClass(started.intent.resolveActivity(application.getPackageManager()));
            if (type == null || !Activity.class.isAssignableFrom(type)) {
                outside.put(started.requestCode, started);
                System.out.println("intent " + started.intent + " request " + started.requestCode);
                continue;
            }
            ActivityController<? extends Activity> current = stack.get(stack.size() - 1).controller;
            // Same order as Android: the current activity pauses, the new one is set up through
            // resume, then the old one stops.
            current.pause();
            stack.add(new Screen(Robolectric.buildActivity((Class) type, started.intent).setup(), started.requestCode));
            current.stop();
            System.out.println("start " + type.getName());
            idle();
        }
        // Pops finished activities from the top. The game at the bottom is never popped; its
        // finish is printed once below.
        while (stack.size() > 1 && top().isFinishing()) {
            Screen done = stack.remove(stack.size() - 1);
            Activity activity = done.controller.get();
            done.controller.pause().stop().destroy();
            System.out.println("finish " + activity.getClass().getName() + " result " + shadowOf(activity).getResultCode());
            // Only an activity started with a code of 0 or more gives its result to the activity
            // under it, before that activity restarts and resumes.
            if (done.requestCode >= 0) {
                shadowOf(top()).callOnActivityResult(done.requestCode, shadowOf(activity).getResultCode(),
                        shadowOf(activity).getResultIntent());
            }
            stack.get(stack.size() - 1).controller.restart().resume();
            idle();
        }
        if (game.isFinishing() && !gameFinishing) {
            gameFinishing = true;
            System.out.println("finish " + game.getClass().getName() + " (on a device the process ends here)");
        }
        permissionsAsked();
        notifications();
        // Only the latest toast is printed, even when several were shown during one settle.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            CharSequence text = ShadowToast.getTextOfLatestToast();
            View shown = ShadowToast.getLatestToast() == null ? null : ShadowToast.getLatestToast().getView();
            if (text == null && shown != null) {
                // a toast of its own layout: the texts of its views
                List<String> texts = new ArrayList<>();
                texts(shown, texts);
                text = texts.toString();
            }
            System.out.println("toast " + text);
        }
    }

    /**
     * Answers an outside intent (picker, camera, screen capture...) with a result code (OK,
     * CANCELED or a number) and extras key=value; data=URI sets the result's data.
     */
    private void result(int requestCode, String code, List<String> extras) {
        // OK and CANCELED map to RESULT_OK (-1) and RESULT_CANCELED (0). Any other code must be an
        // integer.
        int resultCode = "OK".equals(code) ? Activity.RESULT_OK : "CANCELED".equals(code) ? Activity.RESULT_CANCELED : Integer.parseInt(code);
        Intent data = extras.isEmpty() ? null : extras(new Intent(), extras);
        // A code that belongs to a waiting outside intent answers it through receiveResult. Any
        // other code calls onActivityResult on the top activity directly.
        ShadowActivity.IntentForResult asked = outside.remove(requestCode);
        if (asked != null) {
            shadowOf(top()).receiveResult(asked.intent, resultCode, data);
        } else {
            shadowOf(top()).callOnActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * key=value extras as strings; data=URI sets the intent's data.
     */
    private static Intent extras(Intent intent, List<String> extras) {
        for (String extra : extras) {
            // Splits at the first =, so values may contain =. An item without = throws.
            String[] pair = extra.split("=", 2);
            if ("data".equals(pair[0])) {
                intent.setData(Uri.parse(pair[1]));
            } else {
                intent.putExtra(pair[0], pair[1]);
            }
        }
        return intent;
    }

    /**
     * The program's class that a component names: an activity-alias gives its target.
     */
    private Class<?> programClass(ComponentName component) throws Exception {
        if (component == null) {
            return null;
        }
        String name = component.getClassName();
        // An alias resolves to its target activity.
        name = aliases().containsKey(name) ? aliases().get(name) : name;
        try {
            // A component that is not a class of the build gives null, and is treated as an
            // outside component.
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * The manifest's activity-aliases (name to target activity), which Robolectric's package
     * manager leaves out; Android starts the target.
     */
    private Map<String, String> aliases() throws Exception {
        if (aliases == null) {
            aliases = new HashMap<>();
            Properties config = new Properties();
            // Robolectric's test_config.properties gives the path of the merged manifest.
            try (InputStream in = StartScript.class.getClassLoader().getResourceAsStream("com/android/tools/test_config.properties")) {
                config.load(in);
            }
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            NodeList nodes = factory.newDocumentBuilder().parse(new File(config.getProperty("android_merged_manifest")))
                    .getElementsByTagName("activity-alias");
            String android = "http://schemas.android.com/apk/res/android";
            for (int i = 0; i < nodes.getLength(); i++) {
                Element alias = (Element) nodes.item(i);
                // Names starting with a dot are completed with the application's package.
                aliases.put(full(alias.getAttributeNS(android, "name")), full(alias.getAttributeNS(android, "targetActivity")));
            }
        }
        return aliases;
    }

    private String full(String name) {
        return name.startsWith(".") ? application.getPackageName() + name : name;
    }

    /**
     * A declared activity (or alias) by full name, or by the simple name one declared activity has.
     */
    private String declared(String name) throws Exception {
        if (name.contains(".")) {
            return name;
        }
        List<String> found = new ArrayList<>();
        PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(), PackageManager.GET_ACTIVITIES);
        // Aliases are searched too, so an alias can be started by its simple name.
        List<String> names = new ArrayList<>(aliases().keySet());
        for (ActivityInfo activity : info.activities) {
            names.add(activity.name);
        }
        for (String activity : names) {
            // A name matches when it ends in "." plus the simple name, so `ActivityStartAccount`
            // matches com.evdavan.sdk.ui.login.ActivityStartAccount.
            if (activity.endsWith("." + name)) {
                found.add(activity);
            }
        }
        if (found.size() != 1) {
            throw new ClassNotFoundException("declared activity " + name + (found.isEmpty() ? "" : ": one of " + found));
        }
        return found.get(0);
    }

    /**
     * What WeChat sends back into the program after a login (SendAuth.Resp) or a payment (PayResp):
     * the response's own Bundle form, sent by the OpenSDK's MMessageActV2 to
     * <package>.wxapi.WXEntryActivity or WXPayEntryActivity as WeChat does.
     */
    private void wechat(String kind, int errCode, String first, String second) throws Exception {
        BaseResp resp;
        String entry;
        // For pay, first and second are the prepay id and extData. For login they are the auth
        // code and state.
        if ("pay".equals(kind)) {
            PayResp pay = new PayResp();
            pay.prepayId = first;
            pay.extData = second;
            resp = pay;
            entry = "WXPayEntryActivity";
        } else if ("login".equals(kind)) {
            SendAuth.Resp auth = new SendAuth.Resp();
            auth.code = first;
            auth.state = second;
            resp = auth;
            entry = "WXEntryActivity";
        } else {
            throw new IllegalArgumentException("wechat login|pay, not " + kind);
        }
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        // The response writes itself into the bundle through the OpenSDK's own toBundle, so the
        // entry activity reads it back as it would read one sent by WeChat.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = application.getPackageName();
        args.targetClassName = application.getPackageName() + ".wxapi." + entry;
        try {
            // The <package>.wxapi entry is used when the manifest declares it as an activity or an
            // alias. Otherwise the one declared activity with that simple name gets it, and the
            // redirect is printed.
            if (!aliases().containsKey(args.targetClassName)) {
                application.getPackageManager().getActivityInfo(new ComponentName(application, args.targetClassName), 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            args.targetClassName = declared(entry);
            System.out.println("(" + application.getPackageName() + ".wxapi." + entry + " is not declared; sent to " + args.targetClassName + ")");
        }
        args.bundle = bundle;
        args.content = "weixin://sendresp?appid=" + application.getPackageName();
        MMessageActV2.send(application, args);
    }

    /**
     * Runs the main thread's due tasks one at a time and prints what the code evaluates in its web
     * views after each.
     */
    private void idle() {
        // Tasks run one at a time, so the scripts each task runs in a page are printed right after
        // it, in order.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (!looper.isIdle()) {
            looper.runOneTask();
            evaluated();
        }
        evaluated();
    }

    /**
     * Scripts that the code ran in a page: evaluateJavascript and loadUrl("javascript:...").
     */
    private void evaluated() {
        // Every root view, hidden ones included, so scripts run in pages not on screen are printed
        // too.
        List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        List<WebView> webViews = new ArrayList<>();
        for (View root : new ArrayList<>(roots)) {
            webViews(root, webViews);
        }
        for (WebView webView : webViews) {
            ShadowWebView shadow = shadowOf(webView);
            String script = shadow.getLastEvaluatedJavascript();
            if (script != null) {
                // Clearing the shadow's field marks the script as printed. A later run of the same
                // script prints again.
                ReflectionHelpers.setField(shadow, "lastEvaluatedJavascript", null);
                System.out.println("js " + script);
            }
            String url = shadow.getLastLoadedUrl();
            // Only javascript: URLs are printed. Ordinary page loads are left alone.
            if (url != null && url.startsWith("javascript:")) {
                ReflectionHelpers.setField(shadow, "lastUrl", null);
                System.out.println("js " + url);
            }
        }
    }

    private static void texts(View view, List<String> found) {
        // A text view with text adds `id "text"`, or just `"text"` when it has no id name. Empty
        // text views and other leaves add nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String id = idName(view);
            found.add((id == null ? "" : id + " ") + "\"" + ((TextView) view).getText() + "\"");
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), found);
            }
        }
    }

    private static void webViews(View view, List<WebView> found) {
        // A WebView's own children are not searched.
        if (view instanceof WebView) {
            found.add((WebView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                webViews(group.getChildAt(i), found);
            }
        }
    }

    /**
     * A page's JS calling the bridge of the web view on top: `page JSON` calls the one method
     * taking a string that the added interfaces offer (postMessage where several do), `page
     * NAME.METHOD args...` a named one. It runs on a thread of its own, as the WebView's bridge does.
     */
    private void page(List<String> args) throws Exception {
        // Only windows from the top activity up are searched. The last shown web view with any
        // added interfaces, in window and tree order, provides the bridges.
        List<WebView> shown = new ArrayList<>();
        for (View root : windows()) {
            webViews(root, shown);
        }
        Map<String, Object> bridges = null;
        for (WebView webView : shown) {
            Map<String, Object> added = ReflectionHelpers.getField(shadowOf(webView), "javascriptInterfaces");
            if (webView.isShown() && !added.isEmpty()) {
                bridges = added;
            }
        }
        if (bridges == null) {
            throw new IllegalStateException("no web view with a JS bridge on screen");
        }
        String head = args.get(0);
        // A head that is not JSON and contains a dot is NAME.METHOD, for example `page
        // Bridge.close`. `page {"type":1}` is the JSON form, and its arguments are all of args.
        boolean named = !head.startsWith("{") && !head.startsWith("[") && head.contains(".");
        List<String> given = named ? args.subList(1, args.size()) : args;
        List<Object[]> candidates = new ArrayList<>();
        for (Map.Entry<String, Object> bridge : bridges.entrySet()) {
            for (Method method : bridge.getValue().getClass().getMethods()) {
                // Candidates are @JavascriptInterface methods with as many parameters as there are
                // arguments. The named form needs the exact NAME.METHOD; the JSON form takes any
                // method with one String parameter.
                if (method.isAnnotationPresent(JavascriptInterface.class) && method.getParameterCount() == given.size()
                        && (named ? head.equals(bridge.getKey() + "." + method.getName())
                        : method.getParameterCount() == 1 && method.getParameterTypes()[0] == String.class)) {
                    candidates.add(new Object[]{bridge.getKey(), bridge.getValue(), method});
                }
            }
        }
        // With several candidates only postMessage ones stay. Having none or several left fails.
        if (candidates.size() > 1) {
            candidates.removeIf(c -> !((Method) c[2]).getName().equals("postMessage"));
        }
        if (candidates.size() != 1) {
            throw new NoSuchMethodException("page bridge for " + head + " among " + bridges.keySet());
        }
        final Object bridge = candidates.get(0)[1];
        final Method method = (Method) candidates.get(0)[2];
        final Type[] types = method.getGenericParameterTypes();
        final Object[] values = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            // Each argument is parsed by its parameter type, so a String parameter gets the text
            // as written.
            values[i] = parse(types[i], given.get(i));
        }
        System.out.println("page " + candidates.get(0)[0] + "." + method.getName());
        final Object[] returned = new Object[1];
        final Throwable[] thrown = new Throwable[1];
        // The call runs on a separate thread named JavaBridge and is joined, so the program sees a
        // thread other than the main one, yet the step waits for the call to end. Anything it
        // posts to the main looper runs in the settle that follows.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // a device's JavaBridge thread runs a Looper
                    Looper.prepare();
                    method.setAccessible(true);
                    returned[0] = method.invoke(bridge, values);
                } catch (Throwable e) {
                    thrown[0] = e;
                }
            }
        }, "JavaBridge");
        thread.start();
        thread.join();
        if (thrown[0] != null) {
            // Failures on the bridge thread are rethrown here so that line() reports and counts
            // them. An Error is wrapped in a RuntimeException.
            throw thrown[0] instanceof Exception ? (Exception) thrown[0] : new RuntimeException(thrown[0]);
        }
        if (method.getReturnType() != void.class) {
            print("= ", returned[0]);
        }
    }

    /**
     * Prints each runtime permission request an activity of the stack makes.
     */
    private void permissionsAsked() {
        // Reads each activity's last requested permission. The identity set stops one request
        // object from printing twice.
        for (Screen screen : stack) {
            ShadowActivity.PermissionsRequest request = shadowOf(screen.controller.get()).getLastRequestedPermission();
            if (request != null && permissionRequests.add(request)) {
                System.out.println("permission " + Arrays.toString(request.requestedPermissions) + " request "
                        + request.requestCode + " (" + screen.controller.get().getClass().getName() + ")");
            }
        }
    }

    /**
     * Answers the latest pending permission request as the system would: granted, denied (the
     * app may explain and ask again) or denied with "don't ask again" (never).
     */
    private void permit(String answer) {
        boolean grant = "grant".equals(answer);
        if (!grant && !"deny".equals(answer) && !"never".equals(answer)) {
            throw new IllegalArgumentException("permit grant|deny|never, not " + answer);
        }
        // From the top of the stack down, the first activity with a pending request is answered,
        // and no other.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).controller.get();
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (request == null) {
                continue;
            }
            // Cleared on the shadow, so the same request cannot be answered a second time.
            ReflectionHelpers.setField(shadowOf(activity), "lastRequestedPermission", null);
            String[] permissions = request.requestedPermissions;
            int[] results = new int[permissions.length];
            Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            if (grant) {
                shadowOf(application).grantPermissions(permissions);
            } else {
                shadowOf(application).denyPermissions(permissions);
            }
            for (String permission : permissions) {
                // deny sets the rationale flag true, as after a plain denial. never and grant set
                // it false, so the program can tell a denial for good.
                shadowOf(application.getPackageManager()).setShouldShowRequestPermissionRationale(permission, "deny".equals(answer));
            }
            System.out.println("permit " + answer + " " + Arrays.toString(permissions) + " request " + request.requestCode);
            // The activity's callback is called directly. What it shows or starts is handled by
            // the settle that follows this step.
            activity.onRequestPermissionsResult(request.requestCode, permissions, results);
            return;
        }
        throw new IllegalStateException("no permission request pending");
    }

    /**
     * Creates and starts the services the program starts, and destroys those it stops, as
     * Android would.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void services() throws Exception {
        Intent intent;
        // For each started service intent, an unknown or non-service component is printed as an
        // intent. A service of the program is created once and kept, and every start calls
        // onStartCommand with the next start id.
        while ((intent = shadowOf(application).getNextStartedService()) != null) {
            Class<?> type = programClass(intent.getComponent());
            if (type == null || !Service.class.isAssignableFrom(type)) {
                System.out.println("intent " + intent + " (service)");
                continue;
            }
            ServiceController<? extends Service> controller = services.get(type);
            if (controller == null) {
                controller = Robolectric.buildService((Class) type, intent).create();
                services.put(type, controller);
                System.out.println("service " + type.getName() + " created");
            }
            controller.withIntent(intent).startCommand(0, ++serviceStarts);
            System.out.println("service " + type.getName() + " started");
        }
        // Services stopped with stopService, and then those that called stopSelf, are destroyed
        // and forgotten, so a later start creates them anew.
        while ((intent = shadowOf(application).getNextStoppedService()) != null) {
            stopService(programClass(intent.getComponent()));
        }
        // Iterates over a copy because stopService removes entries from the map.
        for (Map.Entry<Class<?>, ServiceController<? extends Service>> entry : new ArrayList<>(services.entrySet())) {
            if (shadowOf(entry.getValue().get()).isStoppedBySelf()) {
                stopService(entry.getKey());
            }
        }
    }

    private void stopService(Class<?> type) {
        ServiceController<? extends Service> controller = services.remove(type);
        if (controller != null) {
            controller.destroy();
            System.out.println("service " + type.getName() + " destroyed");
        }
    }

    /**
     * Prints each notification the program posts: id, title, text and channel.
     */
    private void notifications() {
        NotificationManager manager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        // Every posted notification is seen each time. The identity set prints each one once.
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            if (notified.add(notification)) {
                System.out.println("notification \"" + notification.extras.getCharSequence(Notification.EXTRA_TITLE) + "\" \""
                        + notification.extras.getCharSequence(Notification.EXTRA_TEXT) + "\" channel " + notification.getChannelId());
            }
        }
    }

    /**
     * The visible windows from the top activity's up: its own, then its dialogs and the windows
     * added through WindowManager after it.
     */
    private List<View> windows() {
        // WindowManagerGlobal's private list of root views, in the order they were added.
        List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        List<View> shown = new ArrayList<>();
        View decor = top().getWindow().getDecorView();
        // Starts at the top activity's own window. Windows added before it belong to earlier
        // activities, except the top's own dialogs found below.
        int from = Math.max(0, roots.indexOf(decor));
        // a dialog shown in onCreate is added before the activity's own window
        for (int i = 0; i < from; i++) {
            if (ownedByTop(roots.get(i))) {
                from = i;
                break;
            }
        }
        // The top's own window comes first, even when one of its dialogs was added before it.
        if (roots.contains(decor) && decor.getVisibility() == View.VISIBLE) {
            shown.add(decor);
        }
        // After the decor, the remaining visible roots follow in the order they were added, so the
        // last one is drawn on top.
        for (View root : roots.subList(from, roots.size())) {
            if (root != decor && root.getVisibility() == View.VISIBLE) {
                shown.add(root);
            }
        }
        return shown;
    }

    private boolean ownedByTop(View root) {
        Context context = root.getContext();
        // Unwraps ContextWrappers, such as a dialog's themed context, until it reaches the top
        // activity or a context that is not a wrapper.
        while (context instanceof ContextWrapper && context != top()) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context == top();
    }

    private static WindowManager.LayoutParams params(View root) {
        List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        List<WindowManager.LayoutParams> params = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mParams");
        // Layout params are found at the root's index in the parallel mParams list.
        return params.get(roots.indexOf(root));
    }

    /**
     * Turns the device to the other orientation: the activity on top gets the change as Android
     * gives it, recreated unless its manifest entry handles the change itself.
     */
    public void rotate() throws Exception {
        ActivityController<? extends Activity> top = stack.get(stack.size() - 1).controller;
        Configuration turned = new Configuration(top.get().getResources().getConfiguration());
        // Flips the orientation and swaps width and height in dp, so 411x731 portrait becomes
        // 731x411 landscape.
        turned.orientation = turned.orientation == Configuration.ORIENTATION_LANDSCAPE
                ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
        int width = turned.screenWidthDp;
        turned.screenWidthDp = turned.screenHeightDp;
        turned.screenHeightDp = width;
        top.configurationChange(turned);
        System.out.println("rotated " + top.get().getClass().getName());
        settle();
    }

    /**
     * The visible view on top whose id name is name, else the one whose text is name.
     */
    public View find(String name) {
        List<View> roots = windows();
        // Pass 0 matches id names in every window, pass 1 matches texts. Within a pass the topmost
        // window comes first, and within a window children are searched last to first, the one
        // drawn on top first.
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
        // Ids whose top byte is 0x7f are the app's resources. Other ids are named only on text
        // views, so framework containers stay unnamed.
        if (id == View.NO_ID || (id >>> 24 != 0x7f && !(view instanceof TextView))) {
            return null;
        }
        try {
            String name = view.getResources().getResourceEntryName(id);
            return id >>> 24 == 0x7f ? name : "android:" + name;
        } catch (RuntimeException e) {
            // An id without an entry name is shown as hex.
            return "0x" + Integer.toHexString(id);
        }
    }

    private static String describe(View view) {
        String id = idName(view);
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        return (id == null ? "-" : id) + " " + view.getClass().getName() + text;
    }

    /**
     * What the camera and the decoder give the scan screen when TEXT is in front of it: the barcode
     * view's callback gets the decoded QR code, as its decoder thread hands it over (a single
     * decode then stops).
     */
    private void scan(String text) {
        List<View> found = new ArrayList<>();
        for (View root : windows()) {
            barcodeViews(root, found);
        }
        if (found.isEmpty()) {
            throw new IllegalStateException("no barcode view on screen");
        }
        // The last shown barcode view in window order is used.
        BarcodeView view = (BarcodeView) found.get(found.size() - 1);
        // Read through String.valueOf, so the mode compares by the enum's name: NONE means the
        // view is not decoding, and SINGLE stops after this result.
        String mode = String.valueOf((Object) ReflectionHelpers.getField(view, "decodeMode"));
        BarcodeCallback callback = ReflectionHelpers.getField(view, "callback");
        if (callback == null || "NONE".equals(mode)) {
            throw new IllegalStateException("the barcode view is not decoding");
        }
        System.out.println("scanned " + text);
        // A QR code result with the text and its UTF-8 bytes, no result points and no source
        // image.
        callback.barcodeResult(new BarcodeResult(new Result(text, text.getBytes(StandardCharsets.UTF_8), new ResultPoint[0],
                BarcodeFormat.QR_CODE), null));
        if ("SINGLE".equals(mode)) {
            view.stopDecoding();
        }
    }

    private static void barcodeViews(View view, List<View> found) {
        if (view instanceof BarcodeView && view.isShown()) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                barcodeViews(group.getChildAt(i), found);
            }
        }
    }

    /**
     * Where a window sits on the screen, placed as the window manager would.
     */
    private Rect frame(View root) {
        DisplayMetrics metrics = new DisplayMetrics();
        top().getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        WindowManager.LayoutParams params = params(root);
        Rect frame = new Rect();
        // Gravity.apply places the window's size in the full display using its gravity and its x
        // and y offsets.
        Gravity.apply(params.gravity, root.getWidth(), root.getHeight(), new Rect(0, 0, metrics.widthPixels, metrics.heightPixels),
                params.x, params.y, frame);
        return frame;
    }

    /**
     * Whether the view or a parent up to the one a tap would click (the first clickable one, or the
     * row of a list) has an OnTouchListener.
     */
    private static EditText firstEditText(View view) {
        // Depth-first in child order, so the first EditText in the layout wins.
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = firstEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean touchListened(View view) {
        // Climbs from the view upward. It returns false at the first clickable view or list row,
        // since a tap clicks there, and true when an OnTouchListener is found on the way, read
        // from View's private listener info.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.isClickable() || v.getParent() instanceof AdapterView) {
                return false;
            }
            Object info = ReflectionHelpers.getField(v, "mListenerInfo");
            if (info != null && ReflectionHelpers.getField(info, "mOnTouchListener") != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * A finger on the view's centre moving DX, DY pixels in STEPS moves and lifting: DOWN, the
     * MOVEs and UP, each given to the root of the view's window at the point where the window
     * then is. Returns where the window is at the end.
     */
    private Rect finger(View view, int dx, int dy, int steps) {
        View root = view.getRootView();
        Rect frame = frame(root);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Screen point of the view's centre: the window's frame, plus the view's position in the
        // window, plus half its size.
        float x = frame.left + at[0] + view.getWidth() / 2f;
        float y = frame.top + at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // Sends steps+2 events: DOWN, then `steps` MOVEs, then UP. For dy 300 in 5 steps the MOVEs
        // are at 60, 120, 180, 240 and 300, with UP at 300. With 0 steps it is just DOWN at the
        // centre and UP at the full offset.
        for (int i = 0; i <= steps + 1; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i <= steps ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            float part = steps == 0 ? (i == 0 ? 0 : 1) : Math.min(i, steps) / (float) steps;
            float rawX = x + dx * part;
            float rawY = y + dy * part;
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, rawX, rawY, 0);
            // The frame is read again for each event and the point made relative to it, since a
            // dragged window may have moved since the previous event.
            Rect now = frame(root);
            event.offsetLocation(-now.left, -now.top);
            root.dispatchTouchEvent(event);
            event.recycle();
            // The clock moves 50 ms per event for a tap and 16 ms per event for a drag, and the
            // looper runs between events.
            ShadowSystemClock.advanceBy(Duration.ofMillis(steps == 0 ? 50 : 16));
            idle();
        }
        return frame(root);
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
        // A black background, then each window in the order windows() gives.
        canvas.drawColor(Color.BLACK);
        for (View root : roots) {
            // placed and dimmed as the window manager would
            WindowManager.LayoutParams params = params(root);
            if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                // A dim-behind window darkens everything drawn so far with black at dimAmount: 0.6
                // gives alpha 153.
                canvas.drawColor(Color.argb((int) (params.dimAmount * 255), 0, 0, 0));
            }
            Rect frame = frame(root);
            canvas.save();
            canvas.translate(frame.left, frame.top);
            root.draw(canvas);
            canvas.restore();
        }
        File file = new File(png);
        // Creates the missing directories of the path, such as target/forum.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("png " + file + " " + bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    private static void list(View view) {
        // An invisible view hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = idName(view);
        // Listed when it has an app id name or non-empty text. Framework ids without text are left
        // out.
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
