package com.selradex.dlv;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A function's full name as Delve and the Go runtime write it: the package path, a dot, and the name within the
 * package ("example.com/pkg.(*T).Method", "main.main"). The package path ends at the first dot after its last slash.
 */
public final class DlvFunc {
  private final @NotNull DlvPackagePath myPackagePath;
  private final @NotNull String myName;

  private DlvFunc(@NotNull DlvPackagePath packagePath, @NotNull String name) {
    myPackagePath = packagePath;
    myName = name;
  }

  /** The package the function is declared in. */
  public @NotNull DlvPackagePath getDlvPackagePath() {
    return myPackagePath;
  }

  /** The name within the package: "F", "T.M" or "(*T).M". */
  public @NotNull String getName() {
    return myName;
  }

  /** The parts of a full name; null when it has no package part or no name. */
  public static @Nullable DlvFunc parse(@NotNull String fullName) {
    int lastSlash = fullName.lastIndexOf('/');
    int dot = fullName.indexOf('.', lastSlash + 1);
    if (dot <= 0 || dot == fullName.length() - 1) return null;
    DlvPackagePath packagePath = DlvPackagePath.parse(fullName.substring(0, dot));
    return packagePath != null ? new DlvFunc(packagePath, fullName.substring(dot + 1)) : null;
  }

  @Override
  public String toString() {
    return myPackagePath + "." + myName;
  }
}
