/*
 * Tests ExecutorScheduler's job factories, its delays, cancellation by tag, and the SEND_ACTION
 * job from AdadJobFactory. Before each test two factories are registered under fixed keys. The
 * first only records each name it is asked for and makes nothing. The second makes a RunnableJob
 * for names starting with test- that stores the run time in ran. Tests then poll ran or AdServer's
 * records rather than waiting on futures.
 */
package ir.talriza.core.scheduler;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import adserver.AdServer;
import ir.talriza.ad.scheduler.AdadJobFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

@RunWith(RobolectricTestRunner.class)
public class ExecutorSchedulerTest {
    /**
     * The scheduler is a singleton shared by every test, while the result collections belong to
     * each test instance and are thread-safe because jobs write to them from scheduler threads.
     */
    private final ExecutorScheduler scheduler = ExecutorScheduler.getInstance(RuntimeEnvironment.getApplication());
    private final List<String> asked = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, Long> ran = new ConcurrentHashMap<>();

    /** The scheduler outlives a test: these registrations replace the previous test's. */
    @Before
    public void registerFactories() {
        scheduler.registerJobFactory("test-none", (context, name, data) -> {
            asked.add(name);
            return null;
        });
        scheduler.registerJobFactory("test", (context, name, data) -> !name.startsWith("test-") ? null
                : new RunnableJob(context, data) {
                    @Override
                    public void run() {
                        ran.put(name, System.nanoTime());
                    }
                });
    }

    @Test
    public void aJobIsMadeByTheFirstFactoryThatMakesItsName() throws Exception {
        // The recording factory is asked first for both names. No factory makes no-such-job, so
        // oneTimeJob returns null, and asked ends up holding both names in order.
        assertNull(scheduler.oneTimeJob("found", "no-such-job", new HashMap<String, Object>(), 0, MILLISECONDS));
        assertNotNull(scheduler.oneTimeJob("found", "test-found", new HashMap<String, Object>(), 0, MILLISECONDS));

        awaitRun("test-found");
        assertEquals(Arrays.asList("no-such-job", "test-found"), asked);
    }

    @Test
    public void aDelayedJobRunsAfterItsDelay() throws Exception {
        long start = System.nanoTime();
        scheduler.oneTimeJob("delayed", "test-delayed", new HashMap<String, Object>(), 300, MILLISECONDS);

        awaitRun("test-delayed");
        // The start time is taken before scheduling, so the check proves a delay of at least 300
        // ms but no upper bound.
        assertTrue(ran.get("test-delayed") - start >= MILLISECONDS.toNanos(300));
    }

    @Test
    public void cancellingATagDropsAllItsJobsAndNoOthers() throws Exception {
        scheduler.oneTimeJob("cancelled", "test-once", new HashMap<String, Object>(), 200, MILLISECONDS);
        scheduler.periodicJob("cancelled", "test-periodic", 200, MILLISECONDS);
        scheduler.oneTimeJob("kept", "test-kept", new HashMap<String, Object>(), 400, MILLISECONDS);
        scheduler.cancelAllJobByTag("cancelled");

        // The kept job is due at 400 ms, after both cancelled jobs at 200 ms, so by the time it
        // runs they would have run too had cancelling failed.
        awaitRun("test-kept");
        assertFalse(ran.containsKey("test-once"));
        assertFalse(ran.containsKey("test-periodic"));
    }

    @Test
    public void aSendActionJobPostsItsBodyToTheEventUrl() throws Exception {
        AdServer.start();
        scheduler.registerJobFactory("default", new AdadJobFactory());
        // A random path keeps this post apart from any that earlier tests recorded.
        String path = "/Event/test/" + UUID.randomUUID();
        Map<String, Object> data = new HashMap<>();
        data.put("ru", "https://adserver.example" + path);
        data.put("p_r_b", "{\"adId\":7}");
        scheduler.oneTimeJob("send", "SEND_ACTION", data);

        // The job posts the p_r_b value as the body to the ru url, and the expected record is
        // method, path and body joined by spaces.
        String hit = "POST " + path + " {\"adId\":7}";
        for (int i = 0; i < 100 && !AdServer.recorded().contains(hit); i++) Thread.sleep(50);
        assertTrue(AdServer.recorded().contains(hit));
    }

    private void awaitRun(String name) throws InterruptedException {
        for (int i = 0; i < 500 && !ran.containsKey(name); i++) Thread.sleep(10);
        assertTrue(name + " ran", ran.containsKey(name));
    }
}
