// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.ui;

import org.jetbrains.annotations.NotNull;

/** The "do not ask again" box of a question dialog. */
public interface DoNotAskOption {
  boolean isToBeShown();

  void setToBeShown(boolean toBeShown, int exitCode);

  boolean canBeHidden();

  boolean shouldSaveOptionsOnCancel();

  @NotNull String getDoNotShowMessage();

  /** Calls {@link #rememberChoice} with whether the box was ticked. */
  abstract class Adapter implements DoNotAskOption {
    public abstract void rememberChoice(boolean isSelected, int exitCode);

    public boolean shouldSaveOptionsOnCancel() {
      return false;
    }

    @Override
    public boolean isToBeShown() {
      return true;
    }

    @Override
    public void setToBeShown(boolean toBeShown, int exitCode) {
      rememberChoice(!toBeShown, exitCode);
    }

    @Override
    public boolean canBeHidden() {
      return true;
    }

    @Override
    public @NotNull String getDoNotShowMessage() {
      return "Do not ask again";
    }
  }
}
