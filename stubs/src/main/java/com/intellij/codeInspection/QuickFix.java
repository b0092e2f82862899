// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInspection;

import com.intellij.openapi.project.Project;

public interface QuickFix<D extends CommonProblemDescriptor> extends com.intellij.openapi.project.PossiblyDumbAware {
  QuickFix[] EMPTY_ARRAY = new QuickFix[0];

  default String getName() { return getFamilyName(); }

  String getFamilyName();

  void applyFix(Project project, D descriptor);

  default boolean startInWriteAction() { return true; }

  /** Whether the fix may be applied to many problems at once, without an editor. */
  default boolean availableInBatchMode() { return true; }
}
