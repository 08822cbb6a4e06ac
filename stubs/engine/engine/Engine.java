// The native game engine's stand-in (the engine itself is not rebuilt). Every shadowed `native`
// method lands here: it prints one line "native Class.method(args)" and keeps the call, so tests
// and sessions can read what the engine was told. The engine holds no string table and no game
// state: natives that return a value return null, 0 or false.
package engine;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Engine {
    /** Every native call so far, as "Class.method(args)". */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    public static void call(String className, String method, Object... args) {
        String line = className + "." + method + "(" + format(args) + ")";
        calls.add(line);
        System.out.println("native " + line);
    }

    /** The calls so far that start with the given text, in order. */
    public static List<String> callsTo(String prefix) {
        List<String> found = new ArrayList<String>();
        synchronized (calls) {
            for (String line : calls) {
                if (line.startsWith(prefix)) {
                    found.add(line);
                }
            }
        }
        return found;
    }

    /** Arguments as a session writes them: strings quoted, arrays in brackets. */
    public static String format(Object... args) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                text.append(", ");
            }
            text.append(value(args[i]));
        }
        return text.toString();
    }

    public static String value(Object arg) {
        if (arg instanceof String) {
            return "\"" + arg + "\"";
        }
        if (arg != null && arg.getClass().isArray()) {
            Object[] items = new Object[Array.getLength(arg)];
            for (int i = 0; i < items.length; i++) {
                items[i] = Array.get(arg, i);
            }
            return "[" + format(items) + "]";
        }
        return String.valueOf(arg);
    }
}
