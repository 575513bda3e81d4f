/*
 * Drives a Storekit from a script file under Robolectric, playing the engine's part. Each
 * non-comment line is split into arguments and dispatched by call. settle then runs all the
 * background and main-thread work that the call left. Afterwards, any Activity the call started is
 * printed. HostContext prints and keeps every event and log line the plug-in sends.
 */
package com.belbeza.gs.plugin.storekit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.ProductType;
import com.android.billingclient.api.BillingClient;
import com.belbeza.gs.plugin.core.context.IPluginContext;
import com.belbeza.gs.plugin.core.context.PluginEvent;
import com.belbeza.gs.plugin.core.context.PluginLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The example host: it plays the engine's part on Robolectric's Android. It makes one Storekit on
 * an Activity, runs the calls of a script, one a line, and prints every event and log line.
 * Run: mvn -q test -Dtest=StorekitHost -Dstorekit.script=FILE (see README for the lines).
 */
@RunWith(RobolectricTestRunner.class)
public class StorekitHost {

    /**
     * The engine's side of the plug-in: prints what it receives and keeps it.
     */
    public static class HostContext implements IPluginContext {

        /**
         * Lists that allow appends from any thread while they are being read.
         */
        public final List<PluginEvent> events = new CopyOnWriteArrayList<>();
        public final List<PluginLog> logs = new CopyOnWriteArrayList<>();
        private final Activity activity;

        public HostContext(Activity activity) {
            this.activity = activity;
        }

        @Override
        public Activity getActivity() {
            return activity;
        }

        @Override
        public void log(PluginLog log) {
            logs.add(log);
            System.out.println("LOG " + log.getSeverity() + " " + log.getMessage());
        }

        @Override
        public void event(PluginEvent event) {
            events.add(event);
            System.out.println("EVENT " + event.getName() + (event.getPayload() == null ? "" : " " + event.getPayload().toJSON()));
        }
    }

    /**
     * Matches either a double-quoted argument, kept without its quotes in group 1, or a run of
     * non-blank characters in group 2. For example, consume "a b" tok gives consume, a b and tok,
     * and "" gives an empty argument.
     */
    private static final Pattern ARGUMENT = Pattern.compile("\"([^\"]*)\"|(\\S+)");

    /**
     * Runs the work that the last call left, in the background and then on the main thread, until
     * none is left.
     */
    public static void settle() throws InterruptedException {
        // Posts a marker to the serial executor. Because that executor runs tasks one at a time in
        // order, the marker runs only after all earlier background work, and the wait lasts at
        // most 30 seconds. If the main looper has nothing queued, everything is done. Otherwise
        // its tasks run, and the loop repeats, because those tasks may queue more background work.
        ShadowLooper mainLooper = shadowOf(Looper.getMainLooper());
        while (true) {
            CountDownLatch backgroundDone = new CountDownLatch(1);
            android.os.AsyncTask.SERIAL_EXECUTOR.execute(backgroundDone::countDown);
            backgroundDone.await(30, TimeUnit.SECONDS);
            if (mainLooper.isIdle()) {
                return;
            }
            mainLooper.idle();
        }
    }

    @Test
    public void run() throws Exception {
        String script = System.getProperty("storekit.script");
        if (script == null) {
            throw new IllegalArgumentException("Name a script: -Dstorekit.script=FILE");
        }

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Storekit storekit = new Storekit(new HostContext(activity));

        for (String line : Files.readAllLines(Paths.get(script))) {
            List<String> arguments = new ArrayList<>();
            Matcher matcher = ARGUMENT.matcher(line);
            while (matcher.find()) {
                arguments.add(matcher.group(1) != null ? matcher.group(1) : matcher.group(2));
            }
            // Blank lines, and lines whose first argument starts with #, are skipped without
            // running anything.
            if (arguments.isEmpty() || arguments.get(0).startsWith("#")) {
                continue;
            }

            System.out.println("> " + line.trim());
            call(storekit, arguments);
            settle();

            // Picks up an Intent the call started on the Activity, such as one from openStore, and
            // prints its action and data.
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                System.out.println("STARTED " + started.getAction() + " " + started.getDataString());
            }
        }
    }

    private static void call(Storekit storekit, List<String> a) {
        switch (a.get(0)) {
            case "google.product":
                // Registers a Play product from arguments 1 to 5. Arguments 6 and 7 are optional
                // and passed as null when the line is shorter.
                BillingClient.addProduct(a.get(1), a.get(2), a.get(3), a.get(4), a.get(5), a.size() > 6 ? a.get(6) : null, a.size() > 7 ? a.get(7) : null);
                break;
            case "amazon.product":
                PurchasingService.addProduct(a.get(1), ProductType.valueOf(a.get(2)), a.get(3), a.get(4), a.get(5));
                break;
            case "initialize":
                storekit.initialize(a.get(1), a.get(2), a.get(3), a.get(4));
                break;
            case "purchase":
                // The second argument must be an integer, or parseInt throws and the run stops.
                storekit.purchase(a.get(1), Integer.parseInt(a.get(2)));
                break;
            case "consume":
                storekit.consume(a.get(1), a.get(2));
                break;
            case "isSubscriptionActive":
                storekit.isSubscriptionActive(a.get(1));
                break;
            case "refreshPurchases":
                storekit.refreshPurchases();
                break;
            case "setReceiptValidation":
                storekit.setReceiptValidation(Boolean.parseBoolean(a.get(1)));
                break;
            case "openStore":
                storekit.openStore(a.get(1));
                break;
            default:
                throw new IllegalArgumentException("Unknown call: " + a.get(0));
        }
    }
}
