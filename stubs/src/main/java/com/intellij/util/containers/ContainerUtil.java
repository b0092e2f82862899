// Stand-in for the host platform: only what this project calls.
package com.intellij.util.containers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ContainerUtil {
  private ContainerUtil() { }

  /** A list that may be read and changed from several threads at once. */
  public static <T> List<T> createConcurrentList() { return new CopyOnWriteArrayList<>(); }

  public static <T> List<T> createLockFreeCopyOnWriteList() { return new CopyOnWriteArrayList<>(); }

  /** An empty list for null, else a list of the one element. */
  public static <T> List<T> createMaybeSingletonList(T element) {
    return element == null ? java.util.Collections.emptyList() : java.util.Collections.singletonList(element);
  }

  /** An empty set for null, else a set of the one element. */
  public static <T> java.util.Set<T> createMaybeSingletonSet(T element) {
    return element == null ? java.util.Collections.emptySet() : java.util.Collections.singleton(element);
  }

  /** The first element that is an instance of the class, or null. */
  public static <T, U extends T> U findInstance(Iterable<? extends T> iterable, Class<? extends U> aClass) {
    for (T t : iterable) if (aClass.isInstance(t)) return aClass.cast(t);
    return null;
  }

  public static <T> java.util.HashSet<T> newHashSet(Iterable<? extends T> elements) {
    java.util.HashSet<T> set = new java.util.HashSet<>();
    for (T element : elements) set.add(element);
    return set;
  }

  @SafeVarargs
  public static <T> java.util.HashSet<T> newHashSet(T... elements) {
    return new java.util.HashSet<>(java.util.Arrays.asList(elements));
  }

  /** A thread-safe map whose entries go once their key is no longer used elsewhere. */
  public static <K, V> java.util.Map<K, V> createWeakKeyWeakValueMap() {
    return java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());
  }

  /** The elements of the list from the index on (a view). */
  public static <T> java.util.List<T> subList(java.util.List<T> list, int from) {
    return list.subList(from, list.size());
  }

  /** The elements of both collections, each once, in a new set. */
  public static <T> java.util.Set<T> union(java.util.Collection<? extends T> set, java.util.Collection<? extends T> set2) {
    java.util.Set<T> result = new java.util.LinkedHashSet<>(set);
    result.addAll(set2);
    return result;
  }

  /** The elements of both sets, in a new set. */
  public static <T> java.util.Set<T> union(java.util.Set<? extends T> set, java.util.Set<? extends T> set2) {
    java.util.Set<T> result = new java.util.LinkedHashSet<>(set);
    result.addAll(set2);
    return result;
  }

  /** The results of the mapping, in order. */
  public static <T, V> java.util.List<V> map(java.util.Collection<? extends T> collection, java.util.function.Function<? super T, ? extends V> mapping) {
    java.util.List<V> result = new java.util.ArrayList<>(collection.size());
    for (T t : collection) result.add(mapping.apply(t));
    return result;
  }

  /** The last element, null for an empty or null list. */
  /** The element at the index, or the default where the list has none there. */
  public static <T> T getOrElse(java.util.List<? extends T> elements, int i, T defaultValue) {
    return i >= 0 && i < elements.size() ? elements.get(i) : defaultValue;
  }

  /** Runs the processor on each item until it returns false; whether it never did. */
  public static <T> boolean process(java.util.List<? extends T> list, com.intellij.util.Processor<? super T> processor) {
    for (T t : list) if (!processor.process(t)) return false;
    return true;
  }

  public static <T> java.util.Set<T> unmodifiableOrEmptySet(java.util.Set<? extends T> set) {
    return set == null || set.isEmpty() ? java.util.Collections.emptySet() : java.util.Collections.unmodifiableSet(set);
  }

  /** The first items of the list, at most that many. */
  public static <T> java.util.List<T> getFirstItems(java.util.List<T> list, int count) {
    return list.subList(0, Math.min(list.size(), Math.max(count, 0)));
  }

  public static <T> T getLastItem(java.util.List<? extends T> list) {
    return list == null || list.isEmpty() ? null : list.get(list.size() - 1);
  }

  public static <T, V> java.util.List<V> map(T[] array, java.util.function.Function<? super T, ? extends V> mapping) {
    java.util.List<V> result = new java.util.ArrayList<>(array.length);
    for (T t : array) result.add(mapping.apply(t));
    return result;
  }

  /** The items that are not null, in order. */
  public static <T> java.util.List<T> skipNulls(java.util.Collection<? extends T> collection) {
    java.util.List<T> result = new java.util.ArrayList<>();
    for (T item : collection) if (item != null) result.add(item);
    return result;
  }

  /** An empty list that cannot be changed. */
  public static <T> java.util.List<T> emptyList() {
    return java.util.Collections.emptyList();
  }

  public static <T, V> java.util.List<V> mapNotNull(T[] array, java.util.function.Function<? super T, ? extends V> mapping) {
    return mapNotNull(java.util.Arrays.asList(array), mapping);
  }

  public static <T, V> java.util.List<V> mapNotNull(java.util.Collection<? extends T> collection, java.util.function.Function<? super T, ? extends V> mapping) {
    java.util.List<V> result = new java.util.ArrayList<>();
    for (T t : collection) {
      V v = mapping.apply(t);
      if (v != null) result.add(v);
    }
    return result;
  }

  /** The single item of the collection, or null when it has none or more than one. */
  public static <T> T getOnlyItem(java.util.Collection<? extends T> items) {
    return getOnlyItem(items, null);
  }

  public static <T> T getOnlyItem(java.util.Collection<? extends T> items, T defaultResult) {
    return items == null || items.size() != 1 ? defaultResult : items.iterator().next();
  }

  /** The elements of from that are not in what, in from's order. */
  public static <T> @org.jetbrains.annotations.NotNull java.util.Collection<T> subtract(java.util.Collection<? extends T> from,
                                                                                       java.util.Collection<? extends T> what) {
    java.util.Set<T> removed = new java.util.HashSet<>(what);
    java.util.List<T> result = new java.util.ArrayList<>();
    for (T t : from) if (!removed.contains(t)) result.add(t);
    return result;
  }

  public static <T> T getFirstItem(java.util.Collection<? extends T> items, T defaultResult) {
    return items == null || items.isEmpty() ? defaultResult : items.iterator().next();
  }

  public static <T> T getFirstItem(java.util.Collection<? extends T> items) {
    return items == null || items.isEmpty() ? null : items.iterator().next();
  }

  public static <T> T find(T[] array, com.intellij.openapi.util.Condition<? super T> condition) {
    for (T t : array) if (condition.value(t)) return t;
    return null;
  }

  public static <T> T find(Iterable<? extends T> iterable, com.intellij.openapi.util.Condition<? super T> condition) {
    for (T t : iterable) if (condition.value(t)) return t;
    return null;
  }

  public static <T> boolean exists(T[] array, com.intellij.openapi.util.Condition<? super T> condition) {
    return find(array, condition) != null;
  }

  public static <T> boolean all(Iterable<? extends T> iterable, com.intellij.openapi.util.Condition<? super T> condition) {
    for (T t : iterable) if (!condition.value(t)) return false;
    return true;
  }

  public static <T> boolean exists(Iterable<? extends T> iterable, com.intellij.openapi.util.Condition<? super T> condition) {
    for (T t : iterable) if (condition.value(t)) return true;
    return false;
  }

  /** A concurrent map (the host lets memory pressure drop its values; here they stay). */
  public static <K, V> java.util.concurrent.ConcurrentHashMap<K, V> createConcurrentSoftMap() {
    return new java.util.concurrent.ConcurrentHashMap<>();
  }

  public static <T> boolean or(Iterable<? extends T> iterable, com.intellij.openapi.util.Condition<? super T> condition) {
    return exists(iterable, condition);
  }

  /** Whether every element satisfies the condition (true for none). */
  public static <T> boolean and(Iterable<? extends T> iterable, com.intellij.openapi.util.Condition<? super T> condition) {
    for (T t : iterable) if (!condition.value(t)) return false;
    return true;
  }

  public static <T> java.util.List<T> filter(java.util.Collection<? extends T> collection, com.intellij.openapi.util.Condition<? super T> condition) {
    java.util.List<T> result = new java.util.ArrayList<>();
    for (T t : collection) if (condition.value(t)) result.add(t);
    return result;
  }

  public static <T> java.util.List<T> filter(T[] array, com.intellij.openapi.util.Condition<? super T> condition) {
    java.util.List<T> result = new java.util.ArrayList<>();
    for (T t : array) if (condition.value(t)) result.add(t);
    return result;
  }

  /** Pairs the elements at the same index, up to the shorter list's length. */
  public static <A, B> java.util.List<com.intellij.openapi.util.Pair<A, B>> zip(java.util.List<? extends A> first, java.util.List<? extends B> second) {
    java.util.List<com.intellij.openapi.util.Pair<A, B>> result = new java.util.ArrayList<>();
    for (int i = 0; i < Math.min(first.size(), second.size()); i++) result.add(com.intellij.openapi.util.Pair.create(first.get(i), second.get(i)));
    return result;
  }

  /** A map of the pairs, in their order. */
  @SafeVarargs
  public static <K, V> java.util.LinkedHashMap<K, V> newLinkedHashMap(com.intellij.openapi.util.Pair<? extends K, ? extends V>... entries) {
    java.util.LinkedHashMap<K, V> result = new java.util.LinkedHashMap<>();
    for (com.intellij.openapi.util.Pair<? extends K, ? extends V> entry : entries) result.put(entry.first, entry.second);
    return result;
  }

  /** The set of the results of the mapping. */
  @SuppressWarnings("unchecked")
  public static <T, V> V[] map2Array(java.util.Collection<? extends T> collection, Class<V> aClass, java.util.function.Function<? super T, ? extends V> mapper) {
    V[] result = (V[])java.lang.reflect.Array.newInstance(aClass, collection.size());
    int i = 0;
    for (T t : collection) result[i++] = mapper.apply(t);
    return result;
  }

  public static <T, V> java.util.Set<V> map2Set(java.util.Collection<? extends T> collection, java.util.function.Function<? super T, ? extends V> mapping) {
    java.util.Set<V> result = new java.util.HashSet<>();
    for (T t : collection) result.add(mapping.apply(t));
    return result;
  }

  /** Puts the value under the key unless the value is null. */
  public static <K, V> void putIfNotNull(K key, V value, java.util.Map<? super K, ? super V> result) {
    if (value != null) result.put(key, value);
  }

  /** A new list of the list's items followed by the values. */
  @SafeVarargs
  public static <T> List<T> append(List<? extends T> list, T... values) {
    List<T> result = new java.util.ArrayList<>(list);
    java.util.Collections.addAll(result, values);
    return result;
  }

  /** The two lists one after the other, as one list. */
  public static <T> List<T> concat(List<? extends T> list1, List<? extends T> list2) {
    List<T> result = new java.util.ArrayList<>(list1.size() + list2.size());
    result.addAll(list1);
    result.addAll(list2);
    return java.util.Collections.unmodifiableList(result);
  }

  /** A new list of the collection's elements in the comparator's order. */
  public static <T> java.util.List<T> sorted(java.util.Collection<? extends T> collection, java.util.Comparator<? super T> comparator) {
    java.util.List<T> result = new java.util.ArrayList<>(collection);
    result.sort(comparator);
    return result;
  }

  /** Sorts the list in place in the comparator's order. */
  public static <T> void sort(java.util.List<T> list, java.util.Comparator<? super T> comparator) {
    list.sort(comparator);
  }

  /** Adds the element unless it is null. */
  /** Adds the elements to the collection and returns it. */
  @SafeVarargs
  public static <T, C extends java.util.Collection<? super T>> C addAll(C collection, T... elements) {
    java.util.Collections.addAll(collection, elements);
    return collection;
  }

  public static <T> void addIfNotNull(java.util.Collection<? super T> result, T element) {
    if (element != null) result.add(element);
  }

  /** An unmodifiable view of the map, or an empty map for null. */
  public static <K, V> java.util.Map<K, V> unmodifiableOrEmptyMap(java.util.Map<? extends K, ? extends V> original) {
    return original == null ? java.util.Collections.emptyMap() : java.util.Collections.unmodifiableMap(original);
  }

  /** The pairs the mapper gives for the elements, as a map (a later pair of the same key wins). */
  public static <T, K, V> java.util.Map<K, V> map2Map(java.util.Collection<? extends T> collection,
                                                     java.util.function.Function<? super T, ? extends com.intellij.openapi.util.Pair<? extends K, ? extends V>> mapper) {
    java.util.Map<K, V> result = new java.util.HashMap<>(collection.size());
    for (T t : collection) {
      com.intellij.openapi.util.Pair<? extends K, ? extends V> pair = mapper.apply(t);
      result.put(pair.first, pair.second);
    }
    return result;
  }

  /** The elements of the first collection that the second holds too, in the first one's order. */
  public static <T> java.util.Collection<T> intersection(java.util.Collection<? extends T> collection1, java.util.Collection<? extends T> collection2) {
    java.util.List<T> result = new java.util.ArrayList<>();
    for (T t : collection1) if (collection2.contains(t)) result.add(t);
    return result;
  }

  /** The pairs the mapper gives for the elements, as a map; elements it gives null for are left out. */
  public static <T, K, V> java.util.Map<K, V> map2MapNotNull(java.util.Collection<? extends T> collection,
                                                            java.util.function.Function<? super T, ? extends com.intellij.openapi.util.Pair<? extends K, ? extends V>> mapper) {
    java.util.Map<K, V> result = new java.util.HashMap<>(collection.size());
    for (T t : collection) {
      com.intellij.openapi.util.Pair<? extends K, ? extends V> pair = mapper.apply(t);
      if (pair != null) result.put(pair.first, pair.second);
    }
    return result;
  }

  /** A new list with the elements in the opposite order. */
  public static <T> List<T> reverse(List<? extends T> list) {
    List<T> result = new java.util.ArrayList<>(list);
    java.util.Collections.reverse(result);
    return result;
  }

  public static boolean isEmpty(@org.jetbrains.annotations.Nullable java.util.Collection<?> collection) {
    return collection == null || collection.isEmpty();
  }

  /** The index of the first element that is the very object, or -1. */
  public static <T> int indexOfIdentity(@org.jetbrains.annotations.NotNull java.util.List<? extends T> list, T element) {
    for (int i = 0; i < list.size(); i++) if (list.get(i) == element) return i;
    return -1;
  }

  /** The two iterables one after the other. */
  public static <T> @org.jetbrains.annotations.NotNull Iterable<T> concat(@org.jetbrains.annotations.NotNull Iterable<? extends T> first,
                                                                         @org.jetbrains.annotations.NotNull Iterable<? extends T> second) {
    List<T> result = new java.util.ArrayList<>();
    for (T t : first) result.add(t);
    for (T t : second) result.add(t);
    return result;
  }

  /** The collections one after the other, as one list. */
  public static <T> @org.jetbrains.annotations.NotNull List<T> concat(@org.jetbrains.annotations.NotNull Iterable<? extends java.util.Collection<? extends T>> collections) {
    List<T> result = new java.util.ArrayList<>();
    for (java.util.Collection<? extends T> c : collections) result.addAll(c);
    return result;
  }

  /** The index of the last element that meets the condition, or -1. */
  public static <T> int lastIndexOf(@org.jetbrains.annotations.NotNull List<? extends T> list, com.intellij.openapi.util.Condition<? super T> condition) {
    for (int i = list.size() - 1; i >= 0; i--) {
      if (condition.value(list.get(i))) return i;
    }
    return -1;
  }

  /** The non-null values of the mapping, as a set. */
  public static <T, V> @org.jetbrains.annotations.NotNull java.util.Set<V> map2SetNotNull(@org.jetbrains.annotations.NotNull java.util.Collection<? extends T> collection,
                                                                                         @org.jetbrains.annotations.NotNull java.util.function.Function<? super T, ? extends V> mapping) {
    java.util.Set<V> result = new java.util.HashSet<>();
    for (T t : collection) {
      V v = mapping.apply(t);
      if (v != null) result.add(v);
    }
    return result;
  }

  /** The mapped values as an array of the given empty array's type. */
  public static <T, V> V @org.jetbrains.annotations.NotNull [] map2Array(@org.jetbrains.annotations.NotNull java.util.Collection<? extends T> collection,
                                                                         V @org.jetbrains.annotations.NotNull [] emptyArray,
                                                                         @org.jetbrains.annotations.NotNull java.util.function.Function<? super T, ? extends V> mapper) {
    java.util.List<V> result = new java.util.ArrayList<>(collection.size());
    for (T t : collection) result.add(mapper.apply(t));
    return result.toArray(emptyArray);
  }

  /** How many elements pass the condition. */
  public static <T> int count(@org.jetbrains.annotations.NotNull Iterable<? extends T> iterable,
                              @org.jetbrains.annotations.NotNull com.intellij.openapi.util.Condition<? super T> condition) {
    int count = 0;
    for (T t : iterable) if (condition.value(t)) count++;
    return count;
  }

  /** The elements by the key the function gives each, in order. */
  public static <K, V> @org.jetbrains.annotations.NotNull MultiMap<K, V> groupBy(@org.jetbrains.annotations.NotNull Iterable<? extends V> collection,
                                                                                @org.jetbrains.annotations.NotNull java.util.function.Function<? super V, ? extends K> grouper) {
    MultiMap<K, V> result = MultiMap.createLinked();
    for (V v : collection) result.putValue(grouper.apply(v), v);
    return result;
  }
}
