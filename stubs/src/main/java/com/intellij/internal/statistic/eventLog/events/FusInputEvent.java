// Stand-in for the host platform: only what this project calls.
package com.intellij.internal.statistic.eventLog.events;

import java.awt.AWTEvent;
import java.awt.event.InputEvent;

/** The input event that led to a logged statistics event, with the place it came from (statistics are not sent here). */
public final class FusInputEvent {
  private final InputEvent inputEvent;
  private final String place;

  public FusInputEvent(InputEvent inputEvent, String place) {
    this.inputEvent = inputEvent;
    this.place = place;
  }

  /** The input event of [event], when it is one; null otherwise. */
  public static FusInputEvent from(AWTEvent event) {
    return event instanceof InputEvent input ? new FusInputEvent(input, null) : null;
  }

  public InputEvent getInputEvent() { return inputEvent; }

  public String getPlace() { return place; }
}
