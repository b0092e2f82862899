// Stand-in for the host platform: only what this project calls.
package com.intellij.ide;

import com.intellij.DynamicBundle;

/** The host's general texts (messages/IdeBundle.properties). */
public final class IdeBundle {
  private static final DynamicBundle INSTANCE = new DynamicBundle(IdeBundle.class, "messages.IdeBundle");

  private IdeBundle() { }

  public static String message(String key, Object... params) { return INSTANCE.getMessage(key, params); }
}
