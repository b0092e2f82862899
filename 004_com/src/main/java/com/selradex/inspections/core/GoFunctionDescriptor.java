/*
 * Identifies a Go function by import path plus name. Value equality lets it serve as a key in
 * descriptor maps. Instances are built either from dotted text or from a function declaration,
 * whose import path is worked out relative to a context element.
 */
package com.selradex.inspections.core;

import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.impl.imports.GoImportPathUtil;
import com.selradex.util.GoUtil;
import com.intellij.psi.PsiElement;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoFunctionDescriptor implements GoCallableDescriptor {
  @NotNull
  private final String myImportPath;
  @NotNull
  private final String myName;

  public GoFunctionDescriptor(@NotNull String importPath, @NotNull String name) {
    myImportPath = importPath;
    myName = name;
  }

  @NotNull
  @Override
  public String getImportPath() {
    return myImportPath;
  }

  @NotNull
  @Override
  public String getName() {
    return myName;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    GoFunctionDescriptor that = (GoFunctionDescriptor)o;
    return myImportPath.equals(that.myImportPath) && myName.equals(that.myName);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myImportPath, myName);
  }

  @Override
  public String toString() {
    return myImportPath + "." + myName;
  }

  @NotNull
  public static GoFunctionDescriptor of(@NotNull String descriptorText) {
    // The text is split at the last dot so that a path containing dots keeps them: "a.b/c.Do"
    // gives path "a.b/c" and name "Do".
    int lastDot = descriptorText.lastIndexOf(".");
    // Rejects text with no dot, a leading dot (empty path) or a trailing dot (empty name).
    if (lastDot == -1 || lastDot == 0 || lastDot == descriptorText.length() - 1) {
      throw new IllegalArgumentException("Wrong function name: " + descriptorText);
    }

    return new GoFunctionDescriptor(descriptorText.substring(0, lastDot), descriptorText.substring(lastDot + 1));
  }

  @Nullable
  public static GoFunctionDescriptor of(@NotNull GoFunctionDeclaration declaration, @NotNull PsiElement context,
                                        boolean ignoreVersion) {
    String functionName = declaration.getName();
    // Returns null when the declaration has no name, or when no import path can be found for it
    // from the context.
    if (functionName == null) return null;

    String importPath = GoUtil.getImportPath(declaration, context);
    if (importPath == null) return null;

    // When ignoreVersion is set, the path passes through removeVersion before the descriptor is
    // built; otherwise it is used as is.
    importPath = ignoreVersion ? GoImportPathUtil.removeVersion(importPath) : importPath;

    return new GoFunctionDescriptor(importPath, functionName);
  }
}
