/*
 * Value object naming a Go method by import path, receiver name and method name. Instances come
 * from the constructor or from the of factories. These either parse descriptor text through
 * GoMethodDescriptors.asParts or resolve a method declaration or method spec through
 * GoExcludedFunctionsAndMethodsSettings.getMethodFqnParts. equals and hashCode cover all three
 * fields, so descriptors built in different ways compare equal when their parts match.
 */
package com.selradex.inspections.core;

import com.selradex.inspections.GoExcludedFunctionsAndMethodsSettings;
import com.selradex.inspections.GoMethodDescriptors;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.impl.imports.GoImportPathUtil;
import com.intellij.openapi.util.Trinity;
import com.intellij.psi.PsiElement;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoMethodDescriptor implements GoCallableDescriptor {
  private final String myImportPath;
  private final String myReceiver;
  private final String myName;

  /**
   * Arguments are stored as given; nothing is validated or normalized.
   */
  public GoMethodDescriptor(@NotNull String importPath, @NotNull String receiver, @NotNull String name) {
    myImportPath = importPath;
    myReceiver = receiver;
    myName = name;
  }

  @Override
  @NotNull
  public String getName() {
    return myName;
  }

  @Override
  @NotNull
  public String getImportPath() {
    return myImportPath;
  }

  @NotNull
  public String getReceiver() {
    return myReceiver;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    GoMethodDescriptor that = (GoMethodDescriptor)o;
    return Objects.equals(myImportPath, that.myImportPath) &&
           Objects.equals(myReceiver, that.myReceiver) &&
           Objects.equals(myName, that.myName);
  }

  @Override
  public String toString() {
    // Example: import path net/http, receiver Client and name Do render as (net/http.Client).Do.
    return "(" + myImportPath + "." + myReceiver + ")." + myName;
  }

  @Override
  public int hashCode() {
    // Hashes the same three fields that equals compares, which keeps the two consistent.
    return Objects.hash(myImportPath, myReceiver, myName);
  }

  @NotNull
  public static GoMethodDescriptor of(@NotNull String descriptorText) {
    Trinity<String, String, String> parts = GoMethodDescriptors.asParts(descriptorText);
    if (parts == null) {
      // A parse failure here throws, unlike the PSI-based factories below, which return null.
      throw new IllegalArgumentException("Invalid method descriptor format");
    }
    return new GoMethodDescriptor(parts.first, parts.second, parts.third);
  }

  @Nullable
  public static GoMethodDescriptor of(@NotNull GoMethodDeclaration declaration, @NotNull PsiElement context, boolean ignoreVersion) {
    // Returns null when the parts cannot be computed. With ignoreVersion set, only the import path
    // goes through removeVersion; receiver and name are kept as returned.
    Trinity<String, String, String> parts = GoExcludedFunctionsAndMethodsSettings.getMethodFqnParts(declaration, context, null);
    return parts == null
           ? null
           : new GoMethodDescriptor(ignoreVersion ? GoImportPathUtil.removeVersion(parts.first) : parts.first, parts.second, parts.third);
  }

  @Nullable
  public static GoMethodDescriptor of(@NotNull GoMethodSpec methodSpec, @NotNull PsiElement context, boolean ignoreVersion) {
    // Same as the declaration overload, applied to a method spec.
    Trinity<String, String, String> parts = GoExcludedFunctionsAndMethodsSettings.getMethodFqnParts(methodSpec, context, null);
    return parts == null
           ? null
           : new GoMethodDescriptor(ignoreVersion ? GoImportPathUtil.removeVersion(parts.first) : parts.first, parts.second, parts.third);
  }
}
