// Stand-in for the host platform: only what this project calls.
package com.intellij.internal.statistic.eventLog.events;

public class EnumEventField<T extends Enum<T>> extends EventField<T> {
  private final Class<T> enumClass;

  public EnumEventField(String name, Class<T> enumClass) { super(name); this.enumClass = enumClass; }

  public Class<T> getEnumClass() { return enumClass; }
}
