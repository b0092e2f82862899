// Stand-in for the host platform: only what this project calls.
package com.intellij.platform.backend.presentation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import java.awt.Color;

/** How a navigation target is shown: its text, icon, container text and background. */
public final class TargetPresentation {
  private final String myPresentableText;
  private final Icon myIcon;
  private final String myContainerText;
  private final String myLocationText;
  private final Color myBackgroundColor;

  TargetPresentation(String presentableText, Icon icon, String containerText, String locationText, Color backgroundColor) {
    myPresentableText = presentableText;
    myIcon = icon;
    myContainerText = containerText;
    myLocationText = locationText;
    myBackgroundColor = backgroundColor;
  }

  public static @NotNull TargetPresentationBuilder builder(@NotNull String presentableText) {
    return new TargetPresentationBuilder(presentableText, null, null, null, null);
  }

  public @NotNull String getPresentableText() { return myPresentableText; }

  public @Nullable Icon getIcon() { return myIcon; }

  public @Nullable String getContainerText() { return myContainerText; }

  public @Nullable String getLocationText() { return myLocationText; }

  public @Nullable Color getBackgroundColor() { return myBackgroundColor; }

  @Override
  public String toString() {
    return myContainerText == null ? myPresentableText : myPresentableText + " " + myContainerText;
  }
}
