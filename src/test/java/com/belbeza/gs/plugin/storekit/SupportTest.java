/*
 * Plain JUnit tests, with no Robolectric, of AnalyticsProbe and Utils. For AnalyticsProbe they
 * check that a failure thrown inside enterContext goes to the given handler or else into the host
 * context's log, carrying the context name and the values set on the probe. They also check that
 * disable stops that recording. The last test checks how Utils.getPartitions splits a list.
 */
package com.belbeza.gs.plugin.storekit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.belbeza.gs.plugin.core.context.PluginLog;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SupportTest {

    /**
     * The context gets a null activity; these tests only read its logs list.
     */
    private final StorekitHost.HostContext context = new StorekitHost.HostContext(null);
    private final AnalyticsProbe probe = new AnalyticsProbe(context);
    private final RuntimeException failure = new RuntimeException("store failed");
    /**
     * A one-element array lets the handler lambda store the throwable, since a local captured by a
     * lambda must be effectively final.
     */
    private final Throwable[] handled = new Throwable[1];

    /**
     * Sets sku=coins on the probe before throwing, so tests can see whether recorded values reach
     * the log message.
     */
    private void failIn(String name, boolean withHandler) {
        Runnable failing = () -> {
            probe.set("sku", "coins");
            throw failure;
        };
        if (withHandler) {
            probe.enterContext(name, failing, throwable -> handled[0] = throwable);
        } else {
            probe.enterContext(name, failing);
        }
    }

    @Test
    public void aFailureGoesToTheHandlerOrIsLoggedWithItsContextAndNeverEscapes() {
        failIn("purchase", true);
        assertSame(failure, handled[0]);
        assertTrue(context.logs.isEmpty());

        failIn("consume", false);
        PluginLog log = context.logs.get(0);
        assertEquals(PluginLog.LogSeverity.ERROR, log.getSeverity());
        // The message must carry the context name in single quotes and each recorded value as
        // key=value.
        assertTrue(log.getMessage(), log.getMessage().contains("'consume'") && log.getMessage().contains("sku=coins"));
        assertSame(failure, log.getThrowable());
    }

    @Test
    public void disableStopsTheRecordingButFailuresStillReachTheHandler() {
        probe.disable();

        failIn("reportBillingError", true);
        assertSame(failure, handled[0]);

        failIn("consume", false);
        // Index 0 holds because the handler case above logs nothing. The failure is still logged,
        // but without the recorded value.
        assertFalse(context.logs.get(0).getMessage().contains("sku=coins"));
    }

    @Test
    public void partitionsAreConsecutiveAndAtMostTheSize() {
        List<Integer> numbers = Arrays.asList(1, 2, 3, 4, 5);

        // Five items split by 2 give [1,2], [3,4], [5]. A size equal to the length gives one
        // partition, and an empty list gives no partitions at all.
        assertEquals(Arrays.asList(Arrays.asList(1, 2), Arrays.asList(3, 4), Collections.singletonList(5)), Utils.getPartitions(numbers, 2));
        assertEquals(Collections.singletonList(numbers), Utils.getPartitions(numbers, 5));
        assertTrue(Utils.getPartitions(Collections.emptyList(), 5).isEmpty());
    }
}
