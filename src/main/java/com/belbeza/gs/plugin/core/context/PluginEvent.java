package com.belbeza.gs.plugin.core.context;

import com.belbeza.gs.plugin.core.json.JSONSerializable;

/**
 * A named outcome for the engine, with an optional payload that it reads as JSON.
 */
public class PluginEvent {

    private final String name;
    private final JSONSerializable payload;

    public PluginEvent(String name) {
        this(name, null);
    }

    public PluginEvent(String name, JSONSerializable payload) {
        this.name = name;
        this.payload = payload;
    }

    public String getName() {
        return name;
    }

    public JSONSerializable getPayload() {
        return payload;
    }
}
