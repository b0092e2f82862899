// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInspection.ex;

import com.intellij.psi.PsiElement;

/** The settings of one inspection in a profile; there is one scope, the whole project. */
public class ToolsImpl {
  private final InspectionProfileImpl profile;
  private final String shortName;

  public ToolsImpl(InspectionProfileImpl profile, String shortName) {
    this.profile = profile;
    this.shortName = shortName;
  }

  public String getShortName() { return shortName; }

  /** The inspection's state for the element: its level and whether it is on, as the profile has them. */
  public ScopeToolState getState(PsiElement element) {
    return new ScopeToolState(profile, shortName, element);
  }
}
