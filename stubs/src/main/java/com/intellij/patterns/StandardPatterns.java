// Stand-in for the host platform: only what this project calls.
package com.intellij.patterns;

import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;

public class StandardPatterns {
  public static @NotNull StringPattern string() {
    return new StringPattern();
  }

  public static <T> ObjectPattern.@NotNull Capture<T> instanceOf(@NotNull Class<T> aClass) {
    return new ObjectPattern.Capture<>(aClass);
  }

  public static ObjectPattern.@NotNull Capture<Object> object() {
    return new ObjectPattern.Capture<>(Object.class);
  }

  public static <T> ObjectPattern.@NotNull Capture<T> object(@NotNull T value) {
    @SuppressWarnings("unchecked") Class<T> c = (Class<T>)value.getClass();
    return new ObjectPattern.Capture<>(c).equalTo(value);
  }

  @SafeVarargs
  public static <E> @NotNull ElementPattern<E> or(ElementPattern<? extends E> @NotNull ... patterns) {
    return new ElementPattern<>() {
      @Override
      public boolean accepts(Object o) {
        return accepts(o, new ProcessingContext());
      }

      @Override
      public boolean accepts(Object o, ProcessingContext context) {
        for (ElementPattern<?> p : patterns) if (p.accepts(o, context)) return true;
        return false;
      }
    };
  }

  @SafeVarargs
  public static <E> @NotNull ElementPattern<E> and(ElementPattern<? extends E> @NotNull ... patterns) {
    return new ElementPattern<>() {
      @Override
      public boolean accepts(Object o) {
        return accepts(o, new ProcessingContext());
      }

      @Override
      public boolean accepts(Object o, ProcessingContext context) {
        for (ElementPattern<?> p : patterns) if (!p.accepts(o, context)) return false;
        return true;
      }
    };
  }

  public static <E> @NotNull ElementPattern<E> not(@NotNull ElementPattern<E> pattern) {
    return new ElementPattern<>() {
      @Override
      public boolean accepts(Object o) {
        return !pattern.accepts(o);
      }

      @Override
      public boolean accepts(Object o, ProcessingContext context) {
        return !pattern.accepts(o, context);
      }
    };
  }
}
