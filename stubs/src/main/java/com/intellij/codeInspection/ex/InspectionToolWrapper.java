// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInspection.ex;

import com.intellij.codeInspection.InspectionProfileEntry;

/** A registered inspection: its short name and its one instance. */
public class InspectionToolWrapper {
  private final String shortName;
  private final InspectionProfileEntry tool;

  public InspectionToolWrapper(String shortName, InspectionProfileEntry tool) {
    this.shortName = shortName;
    this.tool = tool;
  }

  public String getShortName() { return shortName; }

  public InspectionProfileEntry getTool() { return tool; }

  public String getStaticDescription() { return tool == null ? null : tool.getStaticDescription(); }
}
