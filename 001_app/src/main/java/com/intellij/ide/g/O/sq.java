package com.intellij.ide.g.O;

/**
 * Key source of the hidden string tables (core.reflect.ClassLookup). Every request fails, so the
 * tables that ask for a key fail when they load.
 */
public final class sq {
  private sq() {
  }

  public static sq a(long seed, long salt, Object context) {
    throw new IllegalStateException("sq: key data absent");
  }

  public long a(long salt) {
    throw new IllegalStateException("sq: key data absent");
  }
}
