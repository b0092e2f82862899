package com.selradex.diagram.vgo;

import com.intellij.diagram.DiagramVfsResolver;
import com.selradex.vgo.project.VgoDependency;

/** Resolves the elements of the Go modules dependency diagram to and from files. */
final class VgoDependencyVfsResolver implements DiagramVfsResolver<VgoDependency> {
}
