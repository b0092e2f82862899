// Stand-in for the host platform: only what this project calls.
package com.intellij.ide;

import java.awt.AWTEvent;
import java.awt.Component;

/** The IDE's event queue: an event dispatched through it goes to the component it comes from. */
public class IdeEventQueue {
  private static final IdeEventQueue INSTANCE = new IdeEventQueue();

  public static IdeEventQueue getInstance() { return INSTANCE; }

  public void dispatchEvent(AWTEvent event) {
    if (event.getSource() instanceof Component component) component.dispatchEvent(event);
  }

  private volatile int myEventCount;

  /** How many events went through the queue; a modal progress may set it back. */
  public int getEventCount() { return myEventCount; }

  public void setEventCount(int eventCount) { myEventCount = eventCount; }
}
