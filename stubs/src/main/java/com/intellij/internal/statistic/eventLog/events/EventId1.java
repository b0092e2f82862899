// Stand-in for the host platform: only what this project calls.
package com.intellij.internal.statistic.eventLog.events;

import com.intellij.internal.statistic.eventLog.EventLogGroup;
import com.intellij.openapi.project.Project;

/** A usage event with one datum; the statistics are not sent from this build, so logging it does nothing. */
public class EventId1<T> {
  private final EventLogGroup group;
  private final String eventId;
  private final EventField<T> field;

  public EventId1(EventLogGroup group, String eventId, EventField<T> field) { this.group = group; this.eventId = eventId; this.field = field; }

  public void log(T value) { }

  public void log(Project project, T value) { }

  /** The event with its datum, as a metric of a state collector. */
  public com.intellij.internal.statistic.beans.MetricEvent metric(T value) {
    return new com.intellij.internal.statistic.beans.MetricEvent(eventId, java.util.List.of(field.with(value)));
  }
}
