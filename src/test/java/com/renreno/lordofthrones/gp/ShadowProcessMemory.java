/*
 * Answers ActivityManager.getProcessMemoryInfo from /proc/self/smaps_rollup: every pid asked for
 * gets this JVM's own PSS in kB in otherPss, and the other fields stay 0.
 */
package com.renreno.lordofthrones.gp;

import android.app.ActivityManager;
import android.os.Debug;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Device stand-in for the tests and the start (robolectric.properties): Robolectric's
 * ActivityManager answers no process memory, so this one gives the PSS of the JVM that runs
 * them, as Linux counts it in /proc/self/smaps_rollup.
 */
@Implements(ActivityManager.class)
public class ShadowProcessMemory extends ShadowActivityManager {
    @Implementation
    protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) throws IOException {
        int pss = 0;
        for (String line : Files.readAllLines(Paths.get("/proc/self/smaps_rollup"))) {
            // 'Pss:' with its colon leaves out the Pss_Anon, Pss_File and similar lines; with no
            // match, pss stays 0.
            if (line.startsWith("Pss:")) {
                // Dropping every non-digit turns 'Pss:  123456 kB' into 123456.
                pss = Integer.parseInt(line.replaceAll("\\D", ""));
            }
        }
        Debug.MemoryInfo[] result = new Debug.MemoryInfo[pids.length];
        for (int i = 0; i < pids.length; i++) {
            result[i] = new Debug.MemoryInfo();
            result[i].otherPss = pss;
        }
        return result;
    }
}
