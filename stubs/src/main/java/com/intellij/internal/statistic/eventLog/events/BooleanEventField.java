// Stand-in for the host platform: only what this project calls.
package com.intellij.internal.statistic.eventLog.events;

public class BooleanEventField extends EventField<Boolean> {
  public BooleanEventField(String name) { super(name); }
}
