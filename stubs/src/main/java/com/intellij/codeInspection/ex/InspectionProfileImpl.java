// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInspection.ex;

import com.intellij.codeInspection.InspectionProfile;
import com.intellij.codeInspection.InspectionProfileEntry;
import com.intellij.idea.PluginDescriptors;
import com.intellij.openapi.project.Project;

/** The inspection profile, with the tools of its registered inspections. */
public class InspectionProfileImpl extends InspectionProfile {
  /** The tool of the registered inspection of that short name, or null when none is registered. */
  public ToolsImpl getToolsOrNull(String shortName, Project project) {
    for (PluginDescriptors.Registration r : PluginDescriptors.registrations("com.intellij.localInspection")) {
      if (shortName.equals(InspectionProfileEntry.getShortName(r))) return new ToolsImpl(this, shortName);
    }
    return null;
  }
}
