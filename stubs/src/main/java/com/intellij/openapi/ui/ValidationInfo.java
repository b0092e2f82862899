// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.ui;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;

/** A problem a dialog's validation found, with the component it is about. */
public final class ValidationInfo {
  public final @NotNull String message;
  public final @Nullable JComponent component;
  public boolean okEnabled;
  public boolean warning;

  public ValidationInfo(@NotNull String message, @Nullable JComponent component) {
    this.message = message;
    this.component = component;
  }

  public ValidationInfo(@NotNull String message) {
    this(message, null);
  }

  public @NotNull ValidationInfo withOKEnabled() {
    okEnabled = true;
    return this;
  }

  public @NotNull ValidationInfo asWarning() {
    warning = true;
    return this;
  }
}
