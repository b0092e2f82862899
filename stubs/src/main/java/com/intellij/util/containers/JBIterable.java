// Stand-in for the host platform: only what this project calls.
package com.intellij.util.containers;

import com.intellij.openapi.util.Condition;
import com.intellij.util.Function;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.*;

/** An iterable with chained operations, evaluated when iterated. */
public abstract class JBIterable<E> implements Iterable<E> {
  private static final JBIterable<?> EMPTY = from(Collections.emptyList());

  @SuppressWarnings("unchecked")
  public static <E> @NotNull JBIterable<E> empty() {
    return (JBIterable<E>)EMPTY;
  }

  @SuppressWarnings("unchecked")
  public static <E> @NotNull JBIterable<E> from(@Nullable Iterable<? extends E> it) {
    if (it == null) return empty();
    if (it instanceof JBIterable<?> jb) return (JBIterable<E>)jb;
    return new JBIterable<>() {
      @Override
      public @NotNull Iterator<E> iterator() {
        return (Iterator<E>)it.iterator();
      }
    };
  }

  @SafeVarargs
  public static <E> @NotNull JBIterable<E> of(E @Nullable ... elements) {
    return elements == null ? empty() : from(Arrays.asList(elements));
  }

  public static <E> @NotNull JBIterable<E> of(@Nullable E element) {
    return element == null ? empty() : from(Collections.singletonList(element));
  }

  /** first, next(first), next(next(first)) … until null. */
  public static <E> @NotNull JBIterable<E> generate(@Nullable E first, @NotNull Function<? super E, ? extends E> generator) {
    return new JBIterable<>() {
      @Override
      public @NotNull Iterator<E> iterator() {
        return new Iterator<>() {
          E cur = first;

          @Override
          public boolean hasNext() {
            return cur != null;
          }

          @Override
          public E next() {
            if (cur == null) throw new NoSuchElementException();
            E r = cur;
            cur = generator.fun(cur);
            return r;
          }
        };
      }
    };
  }

  /**
   * Each operation built on this, and map and flatMap as well, reads its whole input into a list
   * as soon as iteration starts, unlike the platform's JBIterable, which passes elements through
   * one at a time. A chain such as generate(...).filter(...).take(3) therefore never finishes here
   * on an endless generate, and take or takeWhile still walks the full upstream. It also means a
   * side effect in a condition or function runs for every element rather than only for those a
   * caller consumes.
   */
  private JBIterable<E> lazyList(java.util.function.Supplier<List<E>> supplier) {
    return new JBIterable<>() {
      @Override
      public @NotNull Iterator<E> iterator() {
        return supplier.get().iterator();
      }
    };
  }

  /** The elements in the comparator's order. */
  public final @NotNull JBIterable<E> sort(@NotNull Comparator<? super E> comparator) {
    return lazyList(() -> {
      List<E> list = new ArrayList<>();
      for (E e : this) list.add(e);
      list.sort(comparator);
      return list;
    });
  }

  public final @NotNull JBIterable<E> filter(@NotNull Condition<? super E> condition) {
    return lazyList(() -> {
      List<E> result = new ArrayList<>();
      for (E e : this) if (condition.value(e)) result.add(e);
      return result;
    });
  }

  @SuppressWarnings("unchecked")
  public final <T> @NotNull JBIterable<T> filter(@NotNull Class<T> type) {
    return (JBIterable<T>)filter(type::isInstance);
  }

  public final <T> @NotNull JBIterable<T> map(@NotNull Function<? super E, ? extends T> function) {
    JBIterable<E> self = this;
    return new JBIterable<>() {
      @Override
      public @NotNull Iterator<T> iterator() {
        List<T> result = new ArrayList<>();
        for (E e : self) result.add(function.fun(e));
        return result.iterator();
      }
    };
  }

  public final <T> @NotNull JBIterable<T> filterMap(@NotNull Function<? super E, ? extends T> function) {
    return this.<T>map(function).filter(Objects::nonNull);
  }

  public final <T> @NotNull JBIterable<T> flatMap(@NotNull Function<? super E, ? extends Iterable<? extends T>> function) {
    JBIterable<E> self = this;
    return new JBIterable<>() {
      @Override
      public @NotNull Iterator<T> iterator() {
        List<T> result = new ArrayList<>();
        for (E e : self) {
          Iterable<? extends T> it = function.fun(e);
          if (it != null) for (T t : it) result.add(t);
        }
        return result.iterator();
      }
    };
  }

  public final @NotNull JBIterable<E> append(@Nullable Iterable<? extends E> other) {
    if (other == null) return this;
    return lazyList(() -> {
      List<E> result = new ArrayList<>(toList());
      for (E e : other) result.add(e);
      return result;
    });
  }

  public final @NotNull JBIterable<E> append(@Nullable E element) {
    return element == null ? this : append(Collections.singletonList(element));
  }

  public final @NotNull JBIterable<E> skip(int count) {
    return lazyList(() -> {
      List<E> all = toList();
      return count >= all.size() ? List.of() : all.subList(count, all.size());
    });
  }

  public final @NotNull JBIterable<E> take(int count) {
    return lazyList(() -> {
      List<E> result = new ArrayList<>();
      for (E e : this) {
        if (result.size() >= count) break;
        result.add(e);
      }
      return result;
    });
  }

  public final @NotNull JBIterable<E> takeWhile(@NotNull Condition<? super E> condition) {
    return lazyList(() -> {
      List<E> result = new ArrayList<>();
      for (E e : this) {
        if (!condition.value(e)) break;
        result.add(e);
      }
      return result;
    });
  }

  public final @NotNull JBIterable<E> skipWhile(@NotNull Condition<? super E> condition) {
    return lazyList(() -> {
      List<E> result = new ArrayList<>();
      boolean skipping = true;
      for (E e : this) {
        if (skipping && condition.value(e)) continue;
        skipping = false;
        result.add(e);
      }
      return result;
    });
  }

  public final @NotNull JBIterable<E> unique() {
    return lazyList(() -> new ArrayList<>(new LinkedHashSet<>(toList())));
  }

  public final @Nullable E first() {
    Iterator<E> it = iterator();
    return it.hasNext() ? it.next() : null;
  }

  public final @Nullable E last() {
    E last = null;
    for (E e : this) last = e;
    return last;
  }

  public final @Nullable E find(@NotNull Condition<? super E> condition) {
    for (E e : this) if (condition.value(e)) return e;
    return null;
  }

  public final boolean contains(@Nullable Object element) {
    for (E e : this) if (Objects.equals(e, element)) return true;
    return false;
  }

  public final boolean isEmpty() {
    return !iterator().hasNext();
  }

  public final boolean isNotEmpty() {
    return iterator().hasNext();
  }

  public final int size() {
    int n = 0;
    for (E ignored : this) n++;
    return n;
  }

  /** The iterator, as the iterator type its source makes (e.g. a tracing iterator of a tree walk). */
  @SuppressWarnings("unchecked")
  public final <I extends Iterator<E>> I typedIterator() {
    return (I)iterator();
  }

  public final @NotNull List<E> toList() {
    List<E> result = new ArrayList<>();
    for (E e : this) result.add(e);
    return result;
  }

  public final @NotNull Set<E> toSet() {
    return new LinkedHashSet<>(toList());
  }

  @SuppressWarnings("unchecked")
  public final E @NotNull [] toArray(E @NotNull [] array) {
    return toList().toArray(array);
  }

  public final @NotNull JBIterable<E> collect() {
    List<E> list = toList();
    return from(list);
  }
}
