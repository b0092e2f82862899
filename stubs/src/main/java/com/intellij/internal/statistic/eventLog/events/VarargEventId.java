// Stand-in for the host platform: only what this project calls.
package com.intellij.internal.statistic.eventLog.events;

import com.intellij.internal.statistic.beans.MetricEvent;
import com.intellij.internal.statistic.eventLog.EventLogGroup;
import com.intellij.openapi.project.Project;

import java.util.List;

/** A usage event with any of its declared data; logging does nothing, a metric keeps the data. */
public class VarargEventId {
  private final EventLogGroup group;
  private final String eventId;
  private final List<EventField<?>> fields;

  public VarargEventId(EventLogGroup group, String eventId, EventField<?>... fields) { this.group = group; this.eventId = eventId; this.fields = List.of(fields); }

  public String getEventId() { return eventId; }

  public void log(EventPair<?>... pairs) { }

  public void log(Project project, EventPair<?>... pairs) { }

  public MetricEvent metric(EventPair<?>... pairs) { return new MetricEvent(eventId, List.of(pairs)); }
}
