/*
 * Checks that CacheManagerImpl expires entries by their ttl. This holds both for entries already
 * in the store when the manager is made and for entries put through it, with the Robolectric clock
 * moved two seconds between the put and the read.
 */
package ir.talriza.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * The cache manager keeps the context of the test that made it and sweeps once when made: this
 * class gets its own sandbox and so a fresh cache manager, whose clock the test moves.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "ir.talriza.core")
public class CacheManagerImplTest {
    @Test
    public void entriesPastTheirTtlAreReadAsAbsentAndSweptAway() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DataAccess store = CacheDataAccessImpl.getInstance();
        // These entries are written straight into the store before the manager exists, so its
        // sweep on creation finds them. The "no-ttl" entry must survive that sweep.
        store.setString(context, "swept", new CacheModel(1, 0L, 1L).toJson());
        store.setString(context, "no-ttl", new CacheModel(2, 0L, 0L).toJson());

        CacheManager cache = CacheManagerImpl.getInstance(context, store, FileManagerImpl.getInstance());
        cache.put("live", 3, 60000L);
        cache.put("expired", 4, 1000L);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));

        assertEquals(3, cache.getInt("live", -1));
        assertEquals(-1, cache.getInt("expired", -1));
        // Polls the store for up to 200 × 10 ms for the swept entry to disappear, since the sweep
        // is not waited on directly.
        for (int i = 0; i < 200 && store.getString(context, "swept", null) != null; i++) Thread.sleep(10);
        assertNull(store.getString(context, "swept", null));
        assertEquals(2, cache.getInt("no-ttl", -1));
    }
}
