// Stand-in for the host platform: only what this project calls.
package com.intellij.internal.statistic.eventLog.events;

import com.intellij.internal.statistic.eventLog.EventLogGroup;
import com.intellij.openapi.project.Project;

/** A usage event with three data; the statistics are not sent from this build, so logging it does nothing. */
public class EventId3<T1, T2, T3> {
  private final EventLogGroup group;
  private final String eventId;
  private final EventField<T1> field1;
  private final EventField<T2> field2;
  private final EventField<T3> field3;

  public EventId3(EventLogGroup group, String eventId, EventField<T1> field1, EventField<T2> field2, EventField<T3> field3) {
    this.group = group; this.eventId = eventId; this.field1 = field1; this.field2 = field2; this.field3 = field3;
  }

  public void log(T1 value1, T2 value2, T3 value3) { }

  public void log(Project project, T1 value1, T2 value2, T3 value3) { }
}
