// Stand-in for the host platform: only what this project calls.
package com.intellij.util;

public final class ArrayUtil {
  public static final Object[] EMPTY_OBJECT_ARRAY = ArrayUtilRt.EMPTY_OBJECT_ARRAY;
  public static final String[] EMPTY_STRING_ARRAY = ArrayUtilRt.EMPTY_STRING_ARRAY;

  private ArrayUtil() {
  }

  public static <T> T[] copyOf(T[] original) {
    return java.util.Arrays.copyOf(original, original.length);
  }

  /** A new array: the elements of {@code src}, then {@code element}. */
  public static <T> T[] append(T[] src, T element) {
    T[] result = java.util.Arrays.copyOf(src, src.length + 1);
    result[src.length] = element;
    return result;
  }

  /** The index of the first element equal to {@code obj} by {@code comparator}, or -1. */
  public static <T> int indexOf(T[] src, T obj, java.util.function.BiPredicate<? super T, ? super T> comparator) {
    for (int i = 0; i < src.length; i++) if (comparator.test(src[i], obj)) return i;
    return -1;
  }

  public static <T> boolean contains(T o, T[] objects) {
    for (T t : objects) if (java.util.Objects.equals(t, o)) return true;
    return false;
  }

  /** The first element, or null for a null or empty array. */
  public static String[] toStringArray(java.util.Collection<String> collection) {
    return collection == null || collection.isEmpty() ? EMPTY_STRING_ARRAY : collection.toArray(new String[0]);
  }

  public static boolean isEmpty(Object[] array) {
    return array == null || array.length == 0;
  }

  public static <T> T getFirstElement(T[] array) {
    return array != null && array.length > 0 ? array[0] : null;
  }

  /** A new array: the element, then the array's elements. */
  public static <T> T @org.jetbrains.annotations.NotNull [] prepend(T element, T @org.jetbrains.annotations.NotNull [] array) {
    T[] result = java.util.Arrays.copyOf(array, array.length + 1);
    System.arraycopy(array, 0, result, 1, array.length);
    result[0] = element;
    return result;
  }
}
