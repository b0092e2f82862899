// Stand-in for the host platform: only what this project calls.
package com.intellij.refactoring.changeSignature;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A parameter in a changed signature: where it was, and its name, type and default value now. */
public interface ParameterInfo {
  int NEW_PARAMETER = -1;

  @NotNull String getName();

  int getOldIndex();

  default boolean isNew() {
    return getOldIndex() == NEW_PARAMETER;
  }

  @Nullable String getDefaultValue();

  void setName(String name);

  @Nullable String getTypeText();

  boolean isUseAnySingleVariable();

  void setUseAnySingleVariable(boolean useAnySingleVariable);
}
