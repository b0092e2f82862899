// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.options;

/** A named settings page. */
public interface Configurable extends UnnamedConfigurable {
  String getDisplayName();

  default String getHelpTopic() { return null; }
}
