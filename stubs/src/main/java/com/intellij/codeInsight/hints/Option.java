// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.hints;

import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

/** An on/off setting of a hints provider; it keeps its value (the default until set). */
public final class Option {
  private final String myId;
  private final Supplier<String> myName;
  private final boolean myDefaultValue;
  private volatile Boolean myValue;

  public Option(@NotNull String id, @NotNull Supplier<String> name, boolean defaultValue) {
    myId = id;
    myName = name;
    myDefaultValue = defaultValue;
  }

  public @NotNull String getId() {
    return myId;
  }

  public @NotNull String getName() {
    return myName.get();
  }

  public boolean getDefaultValue() {
    return myDefaultValue;
  }

  public boolean get() {
    Boolean value = myValue;
    return value != null ? value : myDefaultValue;
  }

  public void set(boolean value) {
    myValue = value;
  }
}
