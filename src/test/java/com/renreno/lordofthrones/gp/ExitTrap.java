/*
 * Turns System.exit into a thrown Exited that carries the exit status, so test code can see a call
 * that would otherwise end the test JVM. install makes this the JVM-wide security manager and
 * remove clears it again; statusOf wraps one action between the two.
 */
package com.renreno.lordofthrones.gp;

import java.security.Permission;

/** While installed, System.exit throws Exited instead of ending the JVM that runs the tests. */
public class ExitTrap extends SecurityManager {
    public static class Exited extends SecurityException {
        public final int status;

        Exited(int status) {
            super("System.exit(" + status + ")");
            this.status = status;
        }
    }

    public static void install() {
        System.setSecurityManager(new ExitTrap());
    }

    public static void remove() {
        System.setSecurityManager(null);
    }

    /** Runs the action with the trap installed and gives the status that it passed to System.exit. */
    public static int statusOf(Runnable action) {
        install();
        try {
            action.run();
        } catch (Exited exited) {
            return exited.status;
        } finally {
            remove();
        }
        // Reached only when the action returned without calling System.exit.
        throw new AssertionError("the process goes on");
    }

    @Override
    public void checkPermission(Permission perm) {
    }

    @Override
    public void checkExit(int status) {
        throw new Exited(status);
    }
}
