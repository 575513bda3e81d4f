package com.belbeza.gs.plugin.storekit;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.belbeza.gs.plugin.core.context.PluginEvent;

import org.junit.Before;
import org.robolectric.Robolectric;

/**
 * One Storekit on an Activity, joined to the example host's context, as an engine joins it.
 */
public abstract class StorekitTestBase {

    protected Activity activity;
    protected StorekitHost.HostContext context;
    protected Storekit storekit;

    @Before
    public void setUpStorekit() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        context = new StorekitHost.HostContext(activity);
        storekit = new Storekit(context);
    }

    /**
     * Makes the call, runs the work it left and answers the one event that it raised.
     */
    protected StorekitEvent onlyEvent(String eventName, Runnable call) throws Exception {
        context.events.clear();
        call.run();
        StorekitHost.settle();
        assertEquals(1, context.events.size());
        PluginEvent event = context.events.get(0);
        assertEquals(eventName, event.getName());
        return (StorekitEvent) event.getPayload();
    }
}
