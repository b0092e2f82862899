// Stand-in for the host platform: only what this project calls.
package com.intellij.diagram;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;

/** Shows a data model; the diagram UI is not rebuilt, so nothing here makes one. */
public interface DiagramBuilder extends Disposable {
  Project getProject();

  DiagramDataModel<?> getDataModel();

  DiagramUpdateBuilder queryUpdate();
}
