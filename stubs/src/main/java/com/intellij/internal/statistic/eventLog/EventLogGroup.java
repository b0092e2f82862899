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

  /**
   * Unlike the platform's group, which keeps each event it registers in its list of events, this
   * stub only builds the id and keeps no record of it. The other registerEvent overloads and
   * registerVarargEvent below do the same.
   */
  public EventId registerEvent(String eventId) { return new EventId(this, eventId); }

  public <T> com.intellij.internal.statistic.eventLog.events.EventId1<T> registerEvent(String eventId, com.intellij.internal.statistic.eventLog.events.EventField<T> field) {
    return new com.intellij.internal.statistic.eventLog.events.EventId1<>(this, eventId, field);
  }

  public <T1, T2> com.intellij.internal.statistic.eventLog.events.EventId2<T1, T2> registerEvent(String eventId, com.intellij.internal.statistic.eventLog.events.EventField<T1> field1,
                                                                                                 com.intellij.internal.statistic.eventLog.events.EventField<T2> field2) {
    return new com.intellij.internal.statistic.eventLog.events.EventId2<>(this, eventId, field1, field2);
  }

  public <T1, T2, T3> com.intellij.internal.statistic.eventLog.events.EventId3<T1, T2, T3> registerEvent(String eventId, com.intellij.internal.statistic.eventLog.events.EventField<T1> field1,
                                                                                                         com.intellij.internal.statistic.eventLog.events.EventField<T2> field2,
                                                                                                         com.intellij.internal.statistic.eventLog.events.EventField<T3> field3) {
    return new com.intellij.internal.statistic.eventLog.events.EventId3<>(this, eventId, field1, field2, field3);
  }

  public com.intellij.internal.statistic.eventLog.events.VarargEventId registerVarargEvent(String eventId, com.intellij.internal.statistic.eventLog.events.EventField<?>... fields) {
    return new com.intellij.internal.statistic.eventLog.events.VarargEventId(this, eventId, fields);
  }
}
