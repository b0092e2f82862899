// Stand-in for the host platform: only what this project calls.
package com.intellij.util;

public final class ArrayUtilRt {
  public static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];
  public static final String[] EMPTY_STRING_ARRAY = new String[0];
  public static final int[] EMPTY_INT_ARRAY = new int[0];
  public static final byte[] EMPTY_BYTE_ARRAY = new byte[0];

  private ArrayUtilRt() {
  }

  public static <T> int find(T[] src, T obj) {
    for (int i = 0; i < src.length; i++) {
      if (obj == null ? src[i] == null : obj.equals(src[i])) return i;
    }
    return -1;
  }
}
