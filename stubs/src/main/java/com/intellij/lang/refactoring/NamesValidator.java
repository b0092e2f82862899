// Stand-in for the host platform: only what this project calls.
package com.intellij.lang.refactoring;

import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Tells a language's keywords and valid identifiers; registered under com.intellij.lang.namesValidator. */
public interface NamesValidator {
  boolean isKeyword(@NotNull String name, @Nullable Project project);

  boolean isIdentifier(@NotNull String name, @Nullable Project project);
}
