/*
 * Runs a process on its own thread and checks that progress set by its runnable is reported as a
 * percentage, that the process manager lists it, and that `doStop` makes `checkStop` throw in the
 * worker. Two latches hand control between the worker thread and the test thread.
 */
package com.zalvevio.api.base.process;

import org.junit.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ProgressMeasurableProcessTest {

    @Test
    public void aRunningProcessReportsProgressAndStopsWhenAsked() throws Exception {
        // One latch is released once progress is set and the other once the worker has seen the
        // stop request, so the test never reads progress too early.
        final CountDownLatch halfway = new CountDownLatch(1);
        final CountDownLatch stopped = new CountDownLatch(1);
        ProgressMeasurableProcess process = new ProgressMeasurableProcess(null) {
            @Override
            protected Runnable createRunnable(final Activity activity) {
                return new Runnable() {
                    public void run() {
                        // Progress is set as a fraction here, and `getProgress` reports it as the
                        // whole percentage 50.
                        activity.setProgress(0.5);
                        halfway.countDown();
                        // The loop can end only when `checkStop` throws `InterruptedException`,
                        // which it does after a stop has been requested.
                        try {
                            while (true) activity.checkStop();
                        } catch (InterruptedException e) {
                            stopped.countDown();
                        }
                    }
                };
            }

            public void cleanup() {
            }

            public String getDescription() {
                return "test";
            }

            public String getDescToolTip() {
                return "test";
            }
        };
        ProcessManager manager = new ProcessManager();
        manager.addProcess(process);
        process.start();
        // Waits are bounded at five seconds so that a broken process fails the test instead of
        // hanging it.
        assertTrue(halfway.await(5, TimeUnit.SECONDS));
        assertEquals(50, process.getProgress());
        assertEquals(1, manager.getProcesses().size());
        // Stops the process from the test thread; the worker sees this through `checkStop`.
        process.doStop();
        assertTrue(stopped.await(5, TimeUnit.SECONDS));
    }
}
