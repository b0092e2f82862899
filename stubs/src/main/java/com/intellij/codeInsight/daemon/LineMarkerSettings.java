// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.daemon;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Which line markers (gutter icons) are shown: each provider is on until it is turned off. */
public final class LineMarkerSettings {
  private static final LineMarkerSettings INSTANCE = new LineMarkerSettings();
  private final Map<String, Boolean> enabled = new ConcurrentHashMap<>();

  public static LineMarkerSettings getSettings() {
    return INSTANCE;
  }

  public boolean isEnabled(LineMarkerProviderDescriptor descriptor) {
    return enabled.getOrDefault(descriptor.getClass().getName(), true);
  }

  public void setEnabled(LineMarkerProviderDescriptor descriptor, boolean value) {
    enabled.put(descriptor.getClass().getName(), value);
  }
}
