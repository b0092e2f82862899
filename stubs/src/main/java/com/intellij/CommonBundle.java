// Stand-in for the host platform: only what this project calls.
package com.intellij;

/** The host's common texts; their resources are not here, so a text is its key. */
public final class CommonBundle {
  private CommonBundle() { }

  public static String message(String key, Object... params) { return key; }

  /** The title of error dialogs. */
  public static String getErrorTitle() { return message("title.error"); }
}
