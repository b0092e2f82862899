// Stand-in for the host platform: only what this project calls.
package com.intellij.internal.statistic.eventLog.events;

/** A named datum of a usage event. */
public abstract class EventField<T> {
  private final String name;

  protected EventField(String name) { this.name = name; }

  public String getName() { return name; }

  public EventPair<T> with(T data) { return new EventPair<>(this, data); }
}
