// Stand-in for the host platform: only what this project calls.
package com.intellij.usages.impl.rules;

import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

/** A kind of usage (read, write, call …) that the usage view groups by; its name comes from the supplier. */
public final class UsageType {
  public static final UsageType READ = new UsageType(() -> "Read access");
  public static final UsageType WRITE = new UsageType(() -> "Write access");
  public static final UsageType UNCLASSIFIED = new UsageType(() -> "Unclassified");

  private final Supplier<String> myName;

  public UsageType(@NotNull Supplier<String> name) {
    myName = name;
  }

  public @NotNull String toString() {
    return myName.get();
  }
}
