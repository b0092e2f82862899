package com.selradex.codeInsight.imports;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Objects;

/**
 * An import to add or found in a file: the import path and the name it is imported under ("." for
 * a dot import, "_" for a blank one), null when the package's own name is used.
 */
public final class GoImport {
  private final @NotNull String myImportPath;
  private final @Nullable String myAlias;

  public GoImport(@NotNull String importPath) {
    this(importPath, null);
  }

  public GoImport(@NotNull String importPath, @Nullable String alias) {
    myImportPath = importPath;
    myAlias = alias;
  }

  public @NotNull String getImportPath() {
    return myImportPath;
  }

  public @Nullable String getAlias() {
    return myAlias;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof GoImport other && myImportPath.equals(other.myImportPath) && Objects.equals(myAlias, other.myAlias);
  }

  @Override
  public int hashCode() {
    return 31 * myImportPath.hashCode() + Objects.hashCode(myAlias);
  }

  @Override
  public String toString() {
    return "GoImport(importPath=" + myImportPath + ", alias=" + myAlias + ")";
  }
}
