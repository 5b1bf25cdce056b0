/*
 * Shared helpers for the Robolectric tests. idleUntil drives the paused main looper while it polls
 * a condition. freshScheduler replaces the ExecutorScheduler singleton through reflection.
 * pendingJobDelay reads how long a tag's scheduled jobs still have to wait, from the scheduler's
 * private jobsByTag map. A test calls freshScheduler in setup, before anything gets the scheduler,
 * and then waits on background results with idleUntil.
 */
package ir.talriza;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import ir.talriza.core.scheduler.ExecutorScheduler;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The host's part in tests: the SDK's jobs run on background threads and post to the main looper,
 * which stays paused until it is idled.
 */
public final class Host {
    private Host() {
    }

    /** Idles the main looper until done holds, for ten seconds at most. */
    public static void idleUntil(String what, BooleanSupplier done) throws InterruptedException {
        // Each pass runs what was posted to the main looper and then sleeps 25 ms so background
        // threads can progress. 400 passes of 25 ms give the ten-second bound.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // One last idle runs the tasks posted during the final sleep, so a condition they make
        // true still counts before the assert.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(what, done.getAsBoolean());
    }

    /**
     * The scheduler singleton keeps the first test's application, where its jobs would store what a
     * later test's ads read from their own: each test cancels it and gets a new one.
     */
    public static void freshScheduler() throws ReflectiveOperationException {
        Field instance = ExecutorScheduler.class.getDeclaredField("instance");
        instance.setAccessible(true);
        ExecutorScheduler old = (ExecutorScheduler) instance.get(null);
        // Cancelling the old instance's jobs first keeps them from running against the earlier
        // test's application once the field is cleared.
        if (old != null) old.cancelAllJob();
        instance.set(null, null);
    }

    /** Seconds until the last pending job under tag runs, or -1 when there is none. */
    @SuppressWarnings("unchecked")
    public static long pendingJobDelay(Context context, String tag) {
        ExecutorScheduler scheduler = ExecutorScheduler.getInstance(context);
        synchronized (scheduler) {
            try {
                Field jobsByTag = ExecutorScheduler.class.getDeclaredField("jobsByTag");
                jobsByTag.setAccessible(true);
                List<Future<?>> jobs = ((Map<String, List<Future<?>>>) jobsByTag.get(scheduler)).get(tag);
                long delay = -1;
                for (Future<?> job : jobs == null ? List.<Future<?>>of() : jobs) {
                    // Done jobs are skipped and each pending job overwrites delay, so the last
                    // pending job in list order wins. For example, pending jobs at 5 s and then 60
                    // s give 60.
                    if (!job.isDone()) delay = ((ScheduledFuture<?>) job).getDelay(TimeUnit.SECONDS);
                }
                return delay;
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
    }
}
