/*
 * Starts GuideServer as a child JVM, or reuses whatever already listens on local port 443, and
 * then waits until the port accepts connections. await() is the shared polling loop that the tests
 * use. It gives Volley's worker threads real time and runs the paused Robolectric main looper,
 * where the responses are delivered.
 */
package com.lorvatro.clash.lightricks;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Starts the stand-in guide server of stubs/server once for this JVM, serving the sample data
 * and the settings that tests store in target/test-data, and waits on the main looper for the
 * app's answers.
 */
public class StandInServer {

    public static void start() throws Exception {
        if (listening()) {
            return;
        }
        // The data folders are searched in the order given, so a file in stubs/data wins over one
        // with the same name in target/test-data. Binding port 443 needs root on Unix, and the log
        // file needs the target folder to exist.
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/server/GuideServer.java", "target/guide.p12", "changeit", "stubs/data", "target/test-data")
                .redirectErrorStream(true).redirectOutput(new File("target/guide-server.log")).start();
        // The server process is destroyed only when this JVM exits, so it outlives each single
        // test.
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        // If the port never opens, await gives up after 20 seconds without throwing, and the
        // failure shows later as empty results.
        await(StandInServer::listening);
    }

    private static boolean listening() {
        try (Socket socket = new Socket("127.0.0.1", 443)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Runs the main looper until done holds, for 20 seconds at the most. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each round, and each round takes at least 50 ms, so
        // there are at most about 400 rounds. Timing out is silent, so the callers' assertions
        // must catch an unfinished wait.
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            // idleFor advances the looper's clock and runs the tasks posted in that time, which
            // include Volley's response callbacks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
