// Stand-in for the host platform: only what this project calls.
package com.intellij.platform.backend.presentation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import java.awt.Color;

/** Builds a {@link TargetPresentation}; each call returns a new builder with one value changed. */
public final class TargetPresentationBuilder {
  private final String myText;
  private final Icon myIcon;
  private final String myContainerText;
  private final String myLocationText;
  private final Color myBackground;

  TargetPresentationBuilder(String text, Icon icon, String containerText, String locationText, Color background) {
    myText = text;
    myIcon = icon;
    myContainerText = containerText;
    myLocationText = locationText;
    myBackground = background;
  }

  public @NotNull TargetPresentationBuilder icon(@Nullable Icon icon) {
    return new TargetPresentationBuilder(myText, icon, myContainerText, myLocationText, myBackground);
  }

  public @NotNull TargetPresentationBuilder containerText(@Nullable String text) {
    return new TargetPresentationBuilder(myText, myIcon, text, myLocationText, myBackground);
  }

  public @NotNull TargetPresentationBuilder locationText(@Nullable String text) {
    return new TargetPresentationBuilder(myText, myIcon, myContainerText, text, myBackground);
  }

  public @NotNull TargetPresentationBuilder backgroundColor(@Nullable Color color) {
    return new TargetPresentationBuilder(myText, myIcon, myContainerText, myLocationText, color);
  }

  public @NotNull TargetPresentation presentation() {
    return new TargetPresentation(myText, myIcon, myContainerText, myLocationText, myBackground);
  }
}
