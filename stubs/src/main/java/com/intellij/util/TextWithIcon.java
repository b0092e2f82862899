// Stand-in for the host platform: only what this project calls.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

/** A text shown with an icon beside it. */
public final class TextWithIcon {
  private final String myText;
  private final Icon myIcon;

  public TextWithIcon(@NotNull String text, @Nullable Icon icon) {
    myText = text;
    myIcon = icon;
  }

  public @NotNull String getText() {
    return myText;
  }

  public @Nullable Icon getIcon() {
    return myIcon;
  }

  @Override
  public String toString() {
    return myText;
  }
}
