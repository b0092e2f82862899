// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.ui.search;

/** Adds search words for settings pages. */
public abstract class SearchableOptionContributor {
  public abstract void processOptions(SearchableOptionProcessor processor);
}
