package com.selradex.diagram.vgo;

import com.intellij.diagram.DiagramVfsResolver;
import com.intellij.openapi.project.Project;
import com.intellij.util.containers.ContainerUtil;
import com.selradex.vgo.project.VgoDependency;
import com.selradex.vgo.project.VgoModulesRegistry;

/** Resolves the elements of the Go modules dependency diagram to and from files. */
final class VgoDependencyVfsResolver implements DiagramVfsResolver<VgoDependency> {
  @Override
  public String getQualifiedName(VgoDependency element) {
    return element.getImportPath();
  }

  /** The project's Go module of that import path, or null. */
  @Override
  public VgoDependency resolveElementByFQN(String fqn, Project project) {
    return ContainerUtil.find(VgoModulesRegistry.getInstance(project).getModules(), module -> module.getImportPath().equals(fqn));
  }
}
