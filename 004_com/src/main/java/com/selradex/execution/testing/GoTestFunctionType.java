package com.selradex.execution.testing;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The kinds of functions go test runs, known by their name prefix. */
public enum GoTestFunctionType {
  TEST("Test"),
  BENCHMARK("Benchmark"),
  EXAMPLE("Example"),
  FUZZ("Fuzz");

  private final String myPrefix;

  GoTestFunctionType(@NotNull String prefix) { myPrefix = prefix; }

  public @NotNull String getPrefix() { return myPrefix; }

  /** The text of the kind in menus: its prefix. */
  public @NotNull String getPresentationText() { return myPrefix; }

  /**
   * The kind a function name has for go test: the prefix alone, or the prefix followed by anything but a lower-case
   * letter ("TestFoo", "Test_foo", not "Testfoo").
   */
  @Contract("null -> null")
  public static @Nullable GoTestFunctionType fromName(@Nullable String name) {
    if (name == null) return null;
    for (GoTestFunctionType type : values()) {
      if (!name.startsWith(type.myPrefix)) continue;
      if (name.length() == type.myPrefix.length() || !Character.isLowerCase(name.charAt(type.myPrefix.length()))) return type;
    }
    return null;
  }
}
