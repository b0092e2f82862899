// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.lookup;

/** Whether a sole completion item is inserted without showing the list. */
public enum AutoCompletionPolicy {
  SETTINGS_DEPENDENT,
  NEVER_AUTOCOMPLETE,
  ALWAYS_AUTOCOMPLETE,
  GIVE_CHANCE_TO_OVERWRITE
}
