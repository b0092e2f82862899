// Stand-in for the host platform: only what this project calls.
package com.intellij.usages;

/** The texts a usage view is shown with: kept as set. */
public class UsageViewPresentation {
  private String myTabText;
  private String myTargetsNodeText;

  public String getTabText() { return myTabText; }
  public void setTabText(String tabText) { myTabText = tabText; }
  public String getTargetsNodeText() { return myTargetsNodeText; }
  public void setTargetsNodeText(String text) { myTargetsNodeText = text; }
}
