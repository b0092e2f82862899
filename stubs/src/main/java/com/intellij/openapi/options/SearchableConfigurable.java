// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.options;

/** A settings page with an id. */
public interface SearchableConfigurable extends Configurable {
  String getId();
}
