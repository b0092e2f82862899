// Stand-in for the host platform: only what this project calls.
package com.intellij.internal.statistic.beans;

import com.intellij.internal.statistic.eventLog.events.EventPair;

import java.util.List;

/** A state recorded by a usages collector: the event and its data. */
public record MetricEvent(String getEventId, List<EventPair<?>> getData) { }
