// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.search;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

/** The project's scopes: here the project is its folder, and everything beyond it counts as libraries. */
public final class ProjectScope {
  private ProjectScope() {
  }

  public static @NotNull GlobalSearchScope getAllScope(@NotNull Project project) {
    return GlobalSearchScope.allScope(project);
  }

  public static @NotNull GlobalSearchScope getProjectScope(@NotNull Project project) {
    return GlobalSearchScope.projectScope(project);
  }

  public static @NotNull GlobalSearchScope getContentScope(@NotNull Project project) {
    return GlobalSearchScope.projectScope(project);
  }

  public static @NotNull GlobalSearchScope getLibrariesScope(@NotNull Project project) {
    return GlobalSearchScope.notScope(GlobalSearchScope.projectScope(project));
  }

  public static @NotNull GlobalSearchScope getEverythingScope(@NotNull Project project) {
    return GlobalSearchScope.everythingScope(project);
  }
}
