/*
 * Holds one bean property as four final values fixed at construction: its name, type, getter and
 * setter. ValueSpec.accepts receives such a descriptor to decide whether an XML description writes
 * that property.
 */
package com.jetbrains.crypto;

import java.lang.reflect.Method;

/** One bean property: its name, type and accessors. */
public final class FieldDescriptor {
  private final String name;
  private final Class<?> type;
  private final Method readMethod;
  private final Method writeMethod;

  public FieldDescriptor(String name, long key, Class<?> type, Method readMethod, Method writeMethod) {
    this.name = name;
    this.type = type;
    this.readMethod = readMethod;
    this.writeMethod = writeMethod;
  }

  public String getFieldName(long key) {
    return name;
  }

  public Class<?> getType(long key) {
    return type;
  }

  public Method getReadMethod(long key) {
    return readMethod;
  }

  public Method getWriteMethod(long key) {
    return writeMethod;
  }
}
