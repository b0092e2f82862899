// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.ui.search;

/** Takes the words under which settings search finds a settings page. */
public abstract class SearchableOptionProcessor {
  public abstract void addOptions(String text, String path, String hit, String configurableId,
                                  String configurableDisplayName, boolean applyStemming);
}
