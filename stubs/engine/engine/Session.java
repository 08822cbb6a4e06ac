// The engine's side of a run: the application, then MainActivity created, started and resumed
// under Robolectric; then one engine call per line of the session file (-Dsession), each a
// public static Java method, printed as "call Class.method(args) -> result". Lines:
//   Class.method arg ...   a simple class name is looked up under com.solsatra
//   @pause, @resume        drive the activity
//   @wait N                lets N milliseconds of looper time pass
//   @grant PERMISSION      the user grants a runtime permission (the device stand-in)
//   @location LAT LON ACC  the device's network provider has a fix there (the device stand-in)
//   @sleep N               lets N milliseconds of real time pass for the app's own threads
//                          (downloads), the main looper kept running
//   @show NAME, @click NAME  print the text of the view R.id.NAME; @click also clicks it
//   # ...                  a comment
// Arguments: numbers, true/false, null, "quoted strings", [a,b] arrays, {key=value,...} for a
// Bundle (an empty key is the null key). After each line the main looper runs until idle. At
// the end the activity is paused and destroyed.
// -Dstart=installer starts GameInstaller instead of MainActivity, with storage granted, the
// folder -Ddata served on 127.0.0.1 and the data server setting (installer_data_url) pointed at
// it, and the tracking setting (installer_tracking_url) at a local server printing the posts; at
// the end the activity the installer started is printed.
package engine;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.kayac.android.ANMP.GloftMCVK.R;
import com.solsatra.android.MainActivity;
import com.solsatra.android.installer.GameInstaller;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

/**
 * The whole session is one JUnit test, so that the Robolectric runner supplies the Android
 * framework, application and main looper that every step below relies on.
 */
@RunWith(RobolectricTestRunner.class)
public class Session {
    /**
     * The activity being played, either MainActivity or GameInstaller; play() drives its lifecycle
     * and looks up views in it, and run() tears it down at the end.
     */
    private ActivityController<? extends Activity> controller;
    /**
     * Only startInstaller() sets this, so run() takes a non-null value to mean installer mode: it
     * then prints the started activity and stops the server.
     */
    private HttpServer dataServer;

    @Test
    public void run() throws Exception {
        // setup() takes the activity through create, start and resume (and makes it visible)
        // before any session line is read.
        controller = System.getProperty("start", "").equals("installer") ? startInstaller()
                : Robolectric.buildActivity(MainActivity.class).setup();
        // Runs what the activity posted while starting, so the first line meets a settled app.
        idle();
        String file = System.getProperty("session", "");
        // Without -Dsession the activity is only started and torn down.
        if (!file.isEmpty()) {
            for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
                line = line.trim();
                // Lines are trimmed first, so blank lines and indented comments are skipped too.
                if (!line.isEmpty() && !line.startsWith("#")) {
                    play(line);
                    // Ad and SDK callbacks are posted to the main looper; idling here makes their
                    // effects and output appear before the next line runs.
                    idle();
                }
            }
        }
        // Teardown follows the lifecycle order; the idle after it runs whatever was posted while
        // pausing or destroying.
        controller.pause().stop().destroy();
        idle();
        if (dataServer != null) {
            // peekNextStartedActivity gives the next intent the installer started, without
            // removing it, or null when it started none.
            Intent started = shadowOf(controller.get()).peekNextStartedActivity();
            System.out.println("started " + (started == null ? "nothing" : started.getComponent().getClassName()));
            dataServer.stop(0);
        }
    }

    private ActivityController<GameInstaller> startInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File folder = app.getExternalFilesDir(null);
        // Storage is granted, mounted and given room before the activity is built, so all of it is
        // in place when setup() runs the installer's onCreate.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(folder, Environment.MEDIA_MOUNTED);
        // 1 << 20 = 1,048,576 blocks as total, free and available alike, so a free-space query on
        // the folder finds every block free.
        ShadowStatFs.registerStats(folder, 1 << 20, 1 << 20, 1 << 20);
        dataServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The "/" context receives every path not claimed by a longer context; a GET of
        // /pack/a.bin is answered from <data>/pack/a.bin, or with 404 and no body when that is not
        // a file.
        dataServer.createContext("/", exchange -> {
            File file = new File(System.getProperty("data"), exchange.getRequestURI().getPath());
            System.out.println("data server GET " + exchange.getRequestURI().getPath());
            if (file.isFile()) {
                exchange.sendResponseHeaders(200, file.length());
                Files.copy(file.toPath(), exchange.getResponseBody());
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        // The tracking server: prints what the installer posts.
        dataServer.createContext("/tracking", exchange -> {
            System.out.println("tracking server POST " + new String(exchange.getRequestBody().readAllBytes(),
                    StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(202, -1);
            exchange.close();
        });
        // Without an executor the handlers would run one at a time on the server's own thread; the
        // cached pool lets parallel downloads be served together.
        dataServer.setExecutor(Executors.newCachedThreadPool());
        dataServer.start();
        String address = "http://127.0.0.1:" + dataServer.getAddress().getPort();
        Settings.point("installer_data_url", address + "/");
        Settings.point("installer_tracking_url", address + "/tracking");
        // Built only after both settings are pointed, so they are in place before the installer's
        // first lifecycle call.
        return Robolectric.buildActivity(GameInstaller.class).setup();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void play(String line) throws Exception {
        if (line.equals("@pause")) {
            System.out.println("@pause");
            controller.pause();
        } else if (line.equals("@resume")) {
            System.out.println("@resume");
            controller.resume();
        } else if (line.startsWith("@wait")) {
            // substring(5) drops "@wait"; "@wait 1500" advances the looper clock by 1500 ms and
            // runs each task falling due on the way, with no real time passing.
            long ms = Long.parseLong(line.substring(5).trim());
            System.out.println("@wait " + ms);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        } else if (line.startsWith("@grant")) {
            System.out.println(line);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(line.substring(6).trim());
        } else if (line.startsWith("@location")) {
            System.out.println(line);
            // "@location 35.6 139.7 20" gives latitude 35.6, longitude 139.7 and 20 m accuracy;
            // fewer than three numbers throws here and ends the session.
            String[] fix = line.substring(9).trim().split("\\s+");
            Location location = new Location(LocationManager.NETWORK_PROVIDER);
            location.setLatitude(Double.parseDouble(fix[0]));
            location.setLongitude(Double.parseDouble(fix[1]));
            location.setAccuracy(Float.parseFloat(fix[2]));
            // A new Location carries time 0, so the fix is stamped with the current wall-clock
            // time.
            location.setTime(System.currentTimeMillis());
            LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.LOCATION_SERVICE);
            shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
            shadowOf(manager).simulateLocation(location);
        } else if (line.startsWith("@sleep")) {
            System.out.println(line);
            // The main looper is idled about every 10 ms until the real time has passed, so
            // results that download threads post back are handled during the wait; "@sleep 500"
            // makes about 50 rounds.
            for (long end = System.currentTimeMillis() + Long.parseLong(line.substring(6).trim()); System.currentTimeMillis() < end; ) {
                idle();
                Thread.sleep(10);
            }
        } else if (line.startsWith("@show") || line.startsWith("@click")) {
            // The name is the text after the first space ("@click start_button" gives
            // start_button), read as a field of R.id by reflection; an unknown name throws
            // NoSuchFieldException, and the cast needs a TextView or a subclass such as Button.
            String name = line.substring(line.indexOf(' ') + 1).trim();
            TextView view = (TextView) controller.get().findViewById(R.id.class.getField(name).getInt(null));
            // The text is printed quoted through Engine.value, and before any click, so it shows
            // the view as it was.
            System.out.println(line + " " + Engine.value(view.getText().toString()));
            if (line.startsWith("@click")) {
                view.performClick();
            }
        } else {
            call(line);
        }
    }

    /**
     * "MainActivity.open 3 \"x\"" splits into the target MainActivity.open and the arguments [3,
     * "x"]; the class is everything before the last dot, so a full name such as
     * com.solsatra.android.MainActivity.open also works.
     */
    private static void call(String line) throws Exception {
        int space = line.indexOf(' ');
        String target = space < 0 ? line : line.substring(0, space);
        List<Object> args = new Parser(space < 0 ? "" : line.substring(space + 1)).arguments();
        int dot = target.lastIndexOf('.');
        Class<?> cls = findClass(target.substring(0, dot));
        String name = target.substring(dot + 1);
        // getMethods lists public methods, inherited ones included; a candidate must be static,
        // have this name and this many parameters, and accept every argument after conversion.
        for (Method method : cls.getMethods()) {
            if (!method.getName().equals(name) || !Modifier.isStatic(method.getModifiers())
                    || method.getParameterCount() != args.size()) {
                continue;
            }
            Object[] values = new Object[args.size()];
            boolean fits = true;
            // The first argument that will not convert rejects this method, and the search moves
            // on to the next one.
            for (int i = 0; i < values.length && fits; i++) {
                try {
                    values[i] = convert(args.get(i), method.getParameterTypes()[i]);
                } catch (IllegalArgumentException e) {
                    fits = false;
                }
            }
            if (!fits) {
                continue;
            }
            Object result;
            try {
                // The receiver is null because only static methods get here; an exception thrown
                // inside the method arrives wrapped, is printed as "threw" with its cause, and the
                // session goes on.
                result = method.invoke(null, values);
            } catch (InvocationTargetException e) {
                System.out.println("call " + cls.getSimpleName() + "." + name + "(" + Engine.format(values)
                        + ") threw " + e.getCause());
                return;
            }
            // A void method prints "void", any other result goes through Engine.value; the
            // arguments shown are the converted ones, so 3 passed to a double parameter prints as
            // 3.0.
            System.out.println("call " + cls.getSimpleName() + "." + name + "(" + Engine.format(values) + ") -> "
                    + (method.getReturnType() == void.class ? "void" : Engine.value(result)));
            return;
        }
        // Reached when no method fits; the exception fails the test and ends the session at this
        // line.
        throw new IllegalArgumentException("no public static " + target + " taking " + args.size() + " arguments");
    }

    /** A full class name, or a simple one looked up under com.solsatra. */
    static Class<?> findClass(String name) throws Exception {
        ClassLoader loader = Session.class.getClassLoader();
        if (name.contains(".")) {
            return Class.forName(name, true, loader);
        }
        List<String> found = new ArrayList<String>();
        Set<String> seen = new HashSet<String>();
        // getResources returns each classpath root that holds a com/solsatra folder, and each one
        // is searched.
        Enumeration<URL> roots = loader.getResources("com/solsatra");
        while (roots.hasMoreElements()) {
            URL root = roots.nextElement();
            // Only folder roots on disk are walked; jar entries are skipped, and a root listed
            // twice is walked once.
            if (!root.getProtocol().equals("file") || !seen.add(root.toString())) {
                continue;
            }
            Path dir = new File(root.toURI()).toPath();
            // Two levels above com/solsatra is the classpath root, so a file there relativizes to
            // com/solsatra/android/MainActivity.class and becomes
            // com.solsatra.android.MainActivity.
            Path base = dir.getParent().getParent();
            try (Stream<Path> files = Files.walk(dir)) {
                // The file name must match exactly, so a nested class is found only when the name
                // is written with its $, as in Outer$Inner.
                files.filter(p -> p.getFileName().toString().equals(name + ".class"))
                        .forEach(p -> found.add(base.relativize(p).toString()
                                .replace(File.separatorChar, '.').replaceAll("\\.class$", "")));
            }
        }
        // Exactly one match is required: a simple name found in two packages is rejected, with
        // both full names listed.
        if (found.size() != 1) {
            throw new IllegalArgumentException(found.isEmpty() ? "no class " + name : "ambiguous " + name + ": " + found);
        }
        return Class.forName(found.get(0), true, loader);
    }

    /**
     * Either returns a value of the parameter's type or throws IllegalArgumentException, which
     * call() reads as "this method does not fit"; null fits only a non-primitive type.
     */
    static Object convert(Object value, Class<?> type) {
        if (value == null) {
            if (type.isPrimitive()) {
                throw new IllegalArgumentException();
            }
            return null;
        }
        if (type == int.class || type == Integer.class) {
            // Numbers are narrowed or widened freely: 2.5 to int gives 2, 3 to float gives 3.0,
            // and a long outside the int range keeps only its low 32 bits.
            return number(value).intValue();
        } else if (type == long.class || type == Long.class) {
            return number(value).longValue();
        } else if (type == float.class || type == Float.class) {
            return number(value).floatValue();
        } else if (type == double.class || type == Double.class) {
            return number(value).doubleValue();
        } else if (type == short.class) {
            return number(value).shortValue();
        } else if (type == byte.class) {
            return number(value).byteValue();
        } else if (type == boolean.class || type == Boolean.class) {
            // Booleans are never made from numbers or strings, so 1 or "true" does not fit a
            // boolean parameter.
            if (!(value instanceof Boolean)) {
                throw new IllegalArgumentException();
            }
            return value;
        } else if (type.isArray() && value instanceof List) {
            List<?> items = (List<?>) value;
            Object array = Array.newInstance(type.getComponentType(), items.size());
            for (int i = 0; i < items.size(); i++) {
                Array.set(array, i, convert(items.get(i), type.getComponentType()));
            }
            return array;
        } else if (type.isInstance(value)) {
            return value;
        } else if (type == String.class || type == CharSequence.class) {
            return String.valueOf(value);
        }
        throw new IllegalArgumentException();
    }

    private static Number number(Object value) {
        if (!(value instanceof Number)) {
            throw new IllegalArgumentException();
        }
        return (Number) value;
    }

    /** Reads a session line's arguments. */
    static final class Parser {
        /**
         * text is one line's argument part; pos is the cursor that value() and its recursive calls
         * for nested arrays and bundles share.
         */
        private final String text;
        private int pos = 0;

        Parser(String text) {
            this.text = text;
        }

        /**
         * Top-level values are split by whitespace only: 1 "a b" [2,3] gives 1, "a b" and the list
         * [2, 3].
         */
        List<Object> arguments() {
            List<Object> args = new ArrayList<Object>();
            skipSpaces();
            while (pos < text.length()) {
                args.add(value(" "));
                skipSpaces();
            }
            return args;
        }

        private void skipSpaces() {
            while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
                pos++;
            }
        }

        /**
         * ends lists the characters, besides whitespace, that end a bare word: a space at top
         * level, ",]" inside an array and ",}" inside a bundle.
         */
        private Object value(String ends) {
            skipSpaces();
            char c = text.charAt(pos);
            if (c == '"') {
                StringBuilder s = new StringBuilder();
                pos++;
                while (text.charAt(pos) != '"') {
                    // A backslash takes the next character literally, so "a\"b" gives a"b and \n
                    // gives n; a quote left unclosed runs off the end and throws
                    // StringIndexOutOfBoundsException.
                    if (text.charAt(pos) == '\\') {
                        pos++;
                    }
                    s.append(text.charAt(pos++));
                }
                pos++;
                return s.toString();
            }
            if (c == '[') {
                pos++;
                List<Object> items = new ArrayList<Object>();
                skipSpaces();
                while (text.charAt(pos) != ']') {
                    items.add(value(",]"));
                    skipSpaces();
                    // The comma is optional, so [1 2] parses like [1,2], and [] gives an empty
                    // list.
                    if (text.charAt(pos) == ',') {
                        pos++;
                    }
                    skipSpaces();
                }
                pos++;
                return items;
            }
            if (c == '{') {
                pos++;
                Bundle bundle = new Bundle();
                skipSpaces();
                while (text.charAt(pos) != '}') {
                    // The key is the text up to the next '=', trimmed, so it cannot hold '=';
                    // {a=1, b="x"} puts the int a = 1 and the string b = "x".
                    int eq = text.indexOf('=', pos);
                    String key = text.substring(pos, eq).trim();
                    pos = eq + 1;
                    put(bundle, key.isEmpty() ? null : key, value(",}"));
                    skipSpaces();
                    if (text.charAt(pos) == ',') {
                        pos++;
                    }
                    skipSpaces();
                }
                pos++;
                return bundle;
            }
            int start = pos;
            while (pos < text.length() && ends.indexOf(text.charAt(pos)) < 0
                    && !Character.isWhitespace(text.charAt(pos))) {
                pos++;
            }
            return literal(text.substring(start, pos));
        }

        private static Object literal(String word) {
            if (word.equals("null")) {
                return null;
            }
            if (word.equals("true") || word.equals("false")) {
                return Boolean.valueOf(word);
            }
            try {
                // "7" gives Integer 7 and "5000000000" a Long, while "1.5" falls through to
                // parseDouble; an unquoted word that is not a number throws NumberFormatException
                // there.
                long number = Long.parseLong(word);
                // The (Object) casts are needed: without them the conditional would promote the
                // int branch to long, and every whole number would box as a Long.
                return number == (int) number ? (Object) (int) number : (Object) number;
            } catch (NumberFormatException e) {
                return Double.parseDouble(word);
            }
        }

        /**
         * Integer, Long, Double and Boolean keep their types; anything else goes through
         * putString, so a nested list [1,2] is stored as the text "[1, 2]" and null as a null
         * string.
         */
        private static void put(Bundle bundle, String key, Object value) {
            if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Double) {
                bundle.putDouble(key, (Double) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else {
                bundle.putString(key, value == null ? null : String.valueOf(value));
            }
        }
    }
}
