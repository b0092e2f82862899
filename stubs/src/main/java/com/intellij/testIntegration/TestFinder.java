// Stand-in for the host platform: only what this project calls.
package com.intellij.testIntegration;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;

/** Finds the tests of a source element and the source elements of a test. */
public interface TestFinder {
  com.intellij.openapi.extensions.ExtensionPointName<TestFinder> EP_NAME = com.intellij.openapi.extensions.ExtensionPointName.create("com.intellij.testFinder");

  @Nullable PsiElement findSourceElement(@NotNull PsiElement from);

  @NotNull Collection<PsiElement> findTestsForClass(@NotNull PsiElement element);

  @NotNull Collection<PsiElement> findClassesForTest(@NotNull PsiElement element);

  boolean isTest(@NotNull PsiElement element);

  default @Nullable String getSearchingForTestsForClassProgressTitle(@NotNull PsiElement element) { return null; }

  default @Nullable String getSearchingForClassesForTestProgressTitle(@NotNull PsiElement element) { return null; }
}
