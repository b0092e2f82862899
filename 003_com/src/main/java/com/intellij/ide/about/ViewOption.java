package com.intellij.ide.about;

/** An option of the plug-in licence view. Its class also keeps the view's guard values: 0 unless set. */
public class ViewOption {
  private static volatile int mode;
  private static volatile int variant;

  static int mode() {
    return mode;
  }

  static int variant() {
    return variant;
  }
}
