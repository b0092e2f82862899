// Stand-in for the host platform: only what this project calls.
package com.intellij.internal.statistic.eventLog.events;

import java.util.List;

public final class EventFields {
  private EventFields() { }

  public static final BooleanEventField Enabled = new BooleanEventField("enabled");

  public static BooleanEventField Boolean(String name) { return new BooleanEventField(name); }

  public static IntEventField Int(String name) { return new IntEventField(name); }

  public static final LongEventField DurationMs = new LongEventField("duration_ms");

  public static StringEventField String(String name, List<String> allowedValues) { return new StringEventField(name, allowedValues); }

  public static <T extends Enum<T>> EnumEventField<T> Enum(String name, Class<T> enumClass) { return new EnumEventField<>(name, enumClass); }

  /** A text datum checked by a validation rule written in code: any value is allowed here. */
  public static StringEventField StringValidatedByCustomRule(String name,
                                                             Class<? extends com.intellij.internal.statistic.eventLog.validator.rules.impl.CustomValidationRule> rule) {
    return new StringEventField(name, null);
  }

  /** A text datum checked against a named regular expression of the statistics scheme: any value is allowed here. */
  public static StringEventField StringValidatedByRegexpReference(String name, String regexpRef) { return new StringEventField(name, null); }
}
