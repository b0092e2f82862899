// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInspection;

public interface CommonProblemDescriptor {
  String getDescriptionTemplate();

  QuickFix[] getFixes();
}
