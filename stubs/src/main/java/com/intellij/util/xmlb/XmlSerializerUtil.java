// Stand-in for the host platform: only what this project calls.
package com.intellij.util.xmlb;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** Copies the saved state of beans: their public, non-static, non-final fields. */
public final class XmlSerializerUtil {
  private XmlSerializerUtil() { }

  /** Copies each public instance field of {@code from} into {@code to}. */
  public static <T> void copyBean(T from, T to) {
    for (Class<?> c = from.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
      for (Field f : c.getDeclaredFields()) {
        int m = f.getModifiers();
        if (!Modifier.isPublic(m) || Modifier.isStatic(m) || Modifier.isFinal(m)) continue;
        try {
          f.set(to, f.get(from));
        }
        catch (IllegalAccessException e) {
          throw new IllegalStateException(e);
        }
      }
    }
  }

  /** A new bean of the same class with the same public field values. */
  @SuppressWarnings("unchecked")
  public static <T> T createCopy(T from) {
    try {
      T copy = (T)from.getClass().getDeclaredConstructor().newInstance();
      copyBean(from, copy);
      return copy;
    }
    catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }
}
