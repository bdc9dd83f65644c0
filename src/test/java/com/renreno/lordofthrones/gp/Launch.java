/*
 * Runs the app's activity under Robolectric and prints what happens: log items already recorded
 * are printed first, then live log output goes through ShadowLog.stream. After setup the exit trap
 * is on, and each call is found by name, given converted arguments and invoked. A System.exit is
 * reported as the end of the run instead of ending the JVM.
 */
package com.renreno.lordofthrones.gp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * The start, not a test (surefire's default run skips it): starts the activity named by
 * -Dactivity (MainActivity by default) and, doing Unity's part, calls the methods in
 * -Dcalls='name:arg,arg;name2' in order, idling the main looper after each, and prints what each
 * returns. Log output, and so every UnitySendMessage, goes to stdout.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void launch() throws Exception {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // item.type is a Log priority from VERBOSE 2 to ASSERT 7, so minus 2 indexes the
            // letters: WARN 5 gives index 3, 'W'.
            System.out.println("VDIWEA".charAt(item.type - 2) + "/" + item.tag + ": " + item.msg);
        }
        ShadowLog.stream = System.out;
        Class<? extends Activity> type = Class.forName(System.getProperty("activity", "com.qk.game.MainActivity"))
                .asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type).setup().get();
        ExitTrap.install();
        try {
            // An empty property splits to one empty string, and ';;' leaves an empty entry
            // between; both are skipped below.
            for (String call : System.getProperty("calls", "").split(";")) {
                if (call.isEmpty()) {
                    continue;
                }
                String[] nameAndArgs = call.split(":", 2);
                Method method = find(type, nameAndArgs[0]);
                Class<?>[] types = method.getParameterTypes();
                // The split limit keeps extra commas in the last argument: 'f:7,a,b' for (int,
                // String) gives 7 and 'a,b'.
                String[] args = types.length == 0 ? new String[0] : nameAndArgs[1].split(",", types.length);
                Object[] values = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    // Only int and boolean are converted; any other parameter gets the raw string.
                    // Boolean.valueOf gives false for anything but 'true'.
                    values[i] = types[i] == int.class ? Integer.valueOf(args[i])
                            : types[i] == boolean.class ? Boolean.valueOf(args[i]) : args[i];
                }
                method.setAccessible(true);
                Object result = method.invoke(activity, values);
                // Runs the work that the call posted to the main looper before the next call
                // starts.
                shadowOf(Looper.getMainLooper()).idle();
                if (method.getReturnType() != void.class) {
                    System.out.println(nameAndArgs[0] + " returned " + result);
                }
            }
        } catch (ExitTrap.Exited | InvocationTargetException e) {
            // An exit inside the method arrives wrapped by invoke; one from a task run by idle
            // arrives bare.
            Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
            if (!(cause instanceof ExitTrap.Exited)) {
                throw e;
            }
            System.out.println("the process ends: " + cause.getMessage());
        } finally {
            ExitTrap.remove();
        }
    }

    private static Method find(Class<?> type, String name) {
        for (Class<?> each = type; each != null; each = each.getSuperclass()) {
            for (Method method : each.getDeclaredMethods()) {
                if (method.getName().equals(name)) {
                    return method;
                }
            }
        }
        throw new IllegalArgumentException("no method " + name + " in " + type.getName());
    }
}
