// Stand-in for the host platform: only what this project calls.
package com.intellij.internal.statistic.eventLog.events;

import java.util.List;

/** A text datum whose allowed values are listed. */
public class StringEventField extends EventField<String> {
  private final List<String> allowedValues;

  public StringEventField(String name, List<String> allowedValues) { super(name); this.allowedValues = allowedValues; }

  public List<String> getAllowedValues() { return allowedValues; }
}
