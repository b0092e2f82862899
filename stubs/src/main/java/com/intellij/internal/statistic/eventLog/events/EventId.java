// Stand-in for the host platform: only what this project calls.
package com.intellij.internal.statistic.eventLog.events;

import com.intellij.internal.statistic.eventLog.EventLogGroup;
import com.intellij.openapi.project.Project;

/** A usage event without data; the statistics are not sent from this build, so logging it does nothing. */
public class EventId {
  private final EventLogGroup group;
  private final String eventId;

  public EventId(EventLogGroup group, String eventId) {
    this.group = group;
    this.eventId = eventId;
  }

  public void log() { }

  public void log(Project project) { }
}
