// Stand-in for the host platform: only what this project calls.
package com.intellij.diagram;

import com.intellij.openapi.project.Project;

public interface DiagramVfsResolver<T> {
  /** The name a diagram keeps its element by. */
  String getQualifiedName(T element);

  /** The element of that name in the project, or null. */
  T resolveElementByFQN(String fqn, Project project);
}
