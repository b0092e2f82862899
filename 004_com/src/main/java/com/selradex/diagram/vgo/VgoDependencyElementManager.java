package com.selradex.diagram.vgo;

import com.intellij.diagram.DiagramElementManager;
import com.selradex.vgo.project.VgoDependency;

/** Handles the elements of the Go modules dependency diagram, which are module dependencies. */
final class VgoDependencyElementManager implements DiagramElementManager<VgoDependency> {
}
