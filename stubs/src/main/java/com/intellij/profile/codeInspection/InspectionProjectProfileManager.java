// Stand-in for the host platform: only what this project calls.
package com.intellij.profile.codeInspection;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInsight.daemon.HighlightDisplayKey;
import com.intellij.codeInspection.InspectionProfile;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

@com.intellij.openapi.components.Service(com.intellij.openapi.components.Service.Level.PROJECT)
public class InspectionProjectProfileManager implements InspectionProfileManager {
  /**
   * The current profile is one profile made with the manager and never switched in this stub; the
   * platform returns the project's selected profile, which can change.
   */
  private final com.intellij.codeInspection.ex.InspectionProfileImpl profile = new com.intellij.codeInspection.ex.InspectionProfileImpl();

  public static InspectionProjectProfileManager getInstance(Project project) {
    return project.getService(InspectionProjectProfileManager.class);
  }

  @Override
  public com.intellij.codeInspection.ex.InspectionProfileImpl getCurrentProfile() { return profile; }

  public static boolean isInformationLevel(String shortName, PsiElement element) {
    HighlightDisplayKey key = HighlightDisplayKey.find(shortName);
    if (key == null) return false;
    return getInstance(element.getProject()).getCurrentProfile().getErrorLevel(key, element) == HighlightDisplayLevel.DO_NOT_SHOW;
  }
}
