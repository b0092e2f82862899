// Stand-in for the host platform: only what this project calls.
package com.intellij.internal.statistic.eventLog.events;

import com.intellij.internal.statistic.eventLog.EventLogGroup;
import com.intellij.openapi.project.Project;

/** A usage event with two data; the statistics are not sent from this build, so logging it does nothing. */
public class EventId2<T1, T2> {
  private final EventLogGroup group;
  private final String eventId;
  private final EventField<T1> field1;
  private final EventField<T2> field2;

  public EventId2(EventLogGroup group, String eventId, EventField<T1> field1, EventField<T2> field2) {
    this.group = group; this.eventId = eventId; this.field1 = field1; this.field2 = field2;
  }

  public void log(T1 value1, T2 value2) { }

  public void log(Project project, T1 value1, T2 value2) { }

  /** The event with its data, as a metric of a state collector. */
  public com.intellij.internal.statistic.beans.MetricEvent metric(T1 value1, T2 value2) {
    return new com.intellij.internal.statistic.beans.MetricEvent(eventId, java.util.List.of(field1.with(value1), field2.with(value2)));
  }
}
