// Stand-in for the host platform: only what this project calls.
package com.intellij.internal.statistic.eventLog.events;

import java.util.List;

/** A text datum whose allowed values are listed. */
public class StringEventField extends EventField<String> {
  private final List<String> allowedValues;

  public StringEventField(String name, List<String> allowedValues) { super(name); this.allowedValues = allowedValues; }

  public StringEventField(String name) { this(name, null); }

  public List<String> getAllowedValues() { return allowedValues; }

  /** The rules a value must pass, in the statistics scheme's notation; the listed values, if any. */
  public List<String> getValidationRule() { return allowedValues == null ? List.of() : allowedValues; }
}
