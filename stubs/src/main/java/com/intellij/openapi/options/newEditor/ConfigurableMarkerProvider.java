// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.options.newEditor;

/** A settings page with a marker text beside its name in the settings tree. */
public interface ConfigurableMarkerProvider {
  String getMarkerText();

  void setMarkerText(String text);
}
