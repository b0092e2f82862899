// Stand-in for the host platform: only what this project calls.
package com.intellij.internal.statistic.eventLog.events;

public class LongEventField extends EventField<Long> {
  public LongEventField(String name) { super(name); }
}
