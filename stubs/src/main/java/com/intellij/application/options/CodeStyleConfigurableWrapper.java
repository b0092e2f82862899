// Stand-in for the host platform: only what this project calls.
package com.intellij.application.options;

import com.intellij.openapi.options.SearchableConfigurable;

/** The code style page of one language, with the scheme selector and a tab per group of settings. */
public abstract class CodeStyleConfigurableWrapper implements SearchableConfigurable {
  private boolean schemesPanelVisible = true;
  private String selectedTab;

  public void setSchemesPanelVisible(boolean visible) { schemesPanelVisible = visible; }

  public boolean isSchemesPanelVisible() { return schemesPanelVisible; }

  public void selectTab(String tab) { selectedTab = tab; }

  public String getSelectedTab() { return selectedTab; }
}
