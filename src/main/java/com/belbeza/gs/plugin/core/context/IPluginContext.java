package com.belbeza.gs.plugin.core.context;

import android.app.Activity;

/**
 * What the engine hands to a plug-in: its Activity and the two channels back to it.
 */
public interface IPluginContext {

    Activity getActivity();

    void log(PluginLog log);

    void event(PluginEvent event);
}
