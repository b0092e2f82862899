// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.application;

import com.intellij.DynamicBundle;

/** The host's application texts (messages/ApplicationBundle.properties). */
public final class ApplicationBundle {
  private static final DynamicBundle INSTANCE = new DynamicBundle(ApplicationBundle.class, "messages.ApplicationBundle");

  private ApplicationBundle() { }

  public static String message(String key, Object... params) { return INSTANCE.getMessage(key, params); }
}
