// Stand-in for the host platform: only what this project calls.
package com.intellij.internal.statistic.eventLog.events;

/** A datum of a usage event with its field. */
public record EventPair<T>(EventField<T> getField, T getData) { }
