// Stand-in for the host platform: only what this project calls.
package com.intellij.navigation;

import com.intellij.lang.Language;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A contributor of "go to class"; registered under com.intellij.gotoClassContributor. */
public interface GotoClassContributor {
  @Nullable String getQualifiedName(@NotNull NavigationItem item);

  @Nullable String getQualifiedNameSeparator();

  default @Nullable Language getElementLanguage() {
    return null;
  }
}
