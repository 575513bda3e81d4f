/*
 * Carries one log entry from a plug-in to IPluginContext.log. The four constructors differ only in
 * which of payload and throwable they leave null, and each delegates to the four-argument one.
 * Every field is final and has only a getter, so an entry cannot change once built. The engine
 * decides what to do with each severity.
 */
package com.belbeza.gs.plugin.core.context;

import com.belbeza.gs.plugin.core.json.JSONSerializable;

/**
 * A log line for the engine: a severity and a message, with an optional payload and cause.
 */
public class PluginLog {

    /**
     * Three levels in rising order; AnalyticsProbe uses ERROR for a failure caught inside a
     * context.
     */
    public enum LogSeverity {
        INFO,
        WARN,
        ERROR
    }

    private final LogSeverity severity;
    private final String message;
    private final JSONSerializable payload;
    private final Throwable throwable;

    public PluginLog(LogSeverity severity, String message) {
        this(severity, message, null, null);
    }

    public PluginLog(LogSeverity severity, String message, Throwable throwable) {
        this(severity, message, null, throwable);
    }

    public PluginLog(LogSeverity severity, String message, JSONSerializable payload) {
        this(severity, message, payload, null);
    }

    public PluginLog(LogSeverity severity, String message, JSONSerializable payload, Throwable throwable) {
        this.severity = severity;
        this.message = message;
        this.payload = payload;
        this.throwable = throwable;
    }

    public LogSeverity getSeverity() {
        return severity;
    }

    public String getMessage() {
        return message;
    }

    public JSONSerializable getPayload() {
        return payload;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
