// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.daemon.impl;

import com.intellij.codeInspection.ProblemDescriptorBase;

/** A problem that names the inspection it is reported under (e.g. a problem group's name). */
public class ProblemDescriptorWithReporterName extends ProblemDescriptorBase {
  private final String myReportingToolName;

  public ProblemDescriptorWithReporterName(ProblemDescriptorBase descriptor, String reportingToolName) {
    super(descriptor.getStartElement(), descriptor.getEndElement(), descriptor.getDescriptionTemplate(), descriptor.getFixes(),
          descriptor.getHighlightType(), descriptor.isAfterEndOfLine(), descriptor.getTextRangeInElement(), true, descriptor.isOnTheFly());
    myReportingToolName = reportingToolName;
  }

  public String getShortName() { return myReportingToolName; }
}
