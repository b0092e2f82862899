// Stand-in for the host platform: only what this project calls.
package com.intellij.internal.statistic.eventLog;

import com.intellij.internal.statistic.eventLog.events.EventId;

/** A group of usage events; the statistics are not sent from this build. */
public class EventLogGroup {
  private final String id;
  private final int version;

  public EventLogGroup(String id, int version) {
    this.id = id;
    this.version = version;
  }

  public String getId() { return id; }

  public int getVersion() { return version; }

  public EventId registerEvent(String eventId) { return new EventId(this, eventId); }
}
