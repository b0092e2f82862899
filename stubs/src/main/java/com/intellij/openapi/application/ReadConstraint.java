// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.application;

import com.intellij.openapi.project.Project;

/** A condition a read action waits for. Documents here are committed at once, so every constraint holds. */
public interface ReadConstraint {
  static ReadConstraint withDocumentsCommitted(Project project) { return new ReadConstraint() { }; }
}
