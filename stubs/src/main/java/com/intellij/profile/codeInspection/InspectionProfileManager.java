// Stand-in for the host platform: only what this project calls.
package com.intellij.profile.codeInspection;

import com.intellij.codeInspection.InspectionProfile;
import com.intellij.openapi.project.Project;

/** The inspection profiles of a project; its current profile is the project's one. */
public interface InspectionProfileManager {
  InspectionProfile getCurrentProfile();

  static InspectionProfileManager getInstance(Project project) {
    return InspectionProjectProfileManager.getInstance(project);
  }
}
