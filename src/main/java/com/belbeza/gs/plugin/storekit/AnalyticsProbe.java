package com.belbeza.gs.plugin.storekit;

import com.belbeza.gs.plugin.core.context.IPluginContext;
import com.belbeza.gs.plugin.core.context.PluginLog;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Runs each step of the plug-in in a named context that records values, so that a failure never
 * escapes to the engine and its log tells where it happened and with what.
 */
public class AnalyticsProbe {

    public interface ExceptionHandler {
        void handle(Throwable throwable);
    }

    private final IPluginContext context;
    private final ThreadLocal<Map<String, Object>> currentValues = new ThreadLocal<>();
    private volatile boolean enabled = true;

    public AnalyticsProbe(IPluginContext context) {
        this.context = context;
    }

    public static double currentTime() {
        return System.currentTimeMillis() / 1000.0;
    }

    public void enterContext(String name, Runnable runnable) {
        enterContext(name, runnable, null);
    }

    public void enterContext(String name, Runnable runnable, ExceptionHandler handler) {
        Map<String, Object> outerValues = currentValues.get();
        Map<String, Object> values = new LinkedHashMap<>();
        currentValues.set(values);
        try {
            runnable.run();
        } catch (Throwable throwable) {
            if (handler != null) {
                handler.handle(throwable);
            } else {
                context.log(new PluginLog(PluginLog.LogSeverity.ERROR, String.format("Failure in context '%s' with values %s.", name, values), throwable));
            }
        } finally {
            currentValues.set(outerValues);
        }
    }

    /**
     * Records a value for the current context; nothing once disabled.
     */
    public void set(String key, Object value) {
        Map<String, Object> values = currentValues.get();
        if (enabled && values != null) {
            values.put(key, value);
        }
    }

    /**
     * Stops the recording of values. Contexts still run and still catch their failures.
     */
    public void disable() {
        enabled = false;
    }
}
