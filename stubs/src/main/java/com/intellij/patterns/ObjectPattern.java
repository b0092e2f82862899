// Stand-in for the host platform: only what this project calls.
package com.intellij.patterns;

import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

/** A pattern: an instance of a class that passes every added condition; each added condition gives a new pattern. */
@SuppressWarnings("unchecked")
public abstract class ObjectPattern<T, Self extends ObjectPattern<T, Self>> implements ElementPattern<T>, Cloneable {
  private final Class<T> myAcceptedClass;
  private List<PatternCondition<? super T>> myConditions = new ArrayList<>();

  protected ObjectPattern(@NotNull Class<T> aClass) {
    myAcceptedClass = aClass;
  }

  @Override
  public final boolean accepts(@Nullable Object o) {
    return accepts(o, new ProcessingContext());
  }

  @Override
  public boolean accepts(@Nullable Object o, ProcessingContext context) {
    if (!myAcceptedClass.isInstance(o)) return false;
    for (PatternCondition<? super T> c : myConditions) {
      if (!((PatternCondition<Object>)c).accepts(o, context)) return false;
    }
    return true;
  }

  public @NotNull Self with(@NotNull PatternCondition<? super T> pattern) {
    try {
      ObjectPattern<T, Self> copy = (ObjectPattern<T, Self>)clone();
      copy.myConditions = new ArrayList<>(myConditions);
      copy.myConditions.add(pattern);
      return (Self)copy;
    }
    catch (CloneNotSupportedException e) {
      throw new RuntimeException(e);
    }
  }

  public @NotNull Self without(@NotNull PatternCondition<? super T> pattern) {
    return with(new PatternCondition<T>("without") {
      @Override
      public boolean accepts(@NotNull T t, ProcessingContext context) {
        return !((PatternCondition<Object>)pattern).accepts(t, context);
      }
    });
  }

  public @NotNull Self and(@NotNull ElementPattern<?> pattern) {
    return with(new PatternCondition<T>("and") {
      @Override
      public boolean accepts(@NotNull T t, ProcessingContext context) {
        return pattern.accepts(t, context);
      }
    });
  }

  public @NotNull Self andNot(@NotNull ElementPattern<?> pattern) {
    return with(new PatternCondition<T>("andNot") {
      @Override
      public boolean accepts(@NotNull T t, ProcessingContext context) {
        return !pattern.accepts(t, context);
      }
    });
  }

  public @NotNull Self andOr(ElementPattern<?> @NotNull ... patterns) {
    return with(new PatternCondition<T>("andOr") {
      @Override
      public boolean accepts(@NotNull T t, ProcessingContext context) {
        for (ElementPattern<?> p : patterns) if (p.accepts(t, context)) return true;
        return false;
      }
    });
  }

  public @NotNull Self equalTo(@NotNull T o) {
    return with(new PatternCondition<T>("equalTo") {
      @Override
      public boolean accepts(@NotNull T t, ProcessingContext context) {
        return t.equals(o);
      }
    });
  }

  @SafeVarargs
  public final @NotNull Self oneOf(T @NotNull ... values) {
    return oneOf(Arrays.asList(values));
  }

  public @NotNull Self oneOf(@NotNull Collection<? extends T> set) {
    return with(new PatternCondition<T>("oneOf") {
      @Override
      public boolean accepts(@NotNull T t, ProcessingContext context) {
        return set.contains(t);
      }
    });
  }

  public @NotNull Self notNull() {
    return with(new PatternCondition<T>("notNull") {
      @Override
      public boolean accepts(@NotNull T t, ProcessingContext context) {
        return true;
      }
    });
  }

  public @NotNull Self save(@NotNull String key) {
    return with(new PatternCondition<T>("save") {
      @Override
      public boolean accepts(@NotNull T t, ProcessingContext context) {
        if (context != null) context.put(key, t);
        return true;
      }
    });
  }

  /** The plain pattern of a class. */
  public static class Capture<T> extends ObjectPattern<T, Capture<T>> {
    public Capture(@NotNull Class<T> aClass) {
      super(aClass);
    }
  }

  protected static boolean eq(Object a, Object b) {
    return Objects.equals(a, b);
  }
}
