// Stand-in for the host platform: only what this project calls.
package com.intellij.internal.statistic.eventLog.validator.rules;

import java.util.Map;

/** The event a value being validated belongs to: its id and its data. */
public final class EventContext {
  private final String eventId;
  private final Map<String, Object> eventData;

  public EventContext(String eventId, Map<String, Object> eventData) {
    this.eventId = eventId;
    this.eventData = eventData;
  }

  public String getEventId() { return eventId; }

  public Map<String, Object> getEventData() { return eventData; }
}
