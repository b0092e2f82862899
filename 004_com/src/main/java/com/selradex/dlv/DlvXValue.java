package com.selradex.dlv;

import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.frame.XNamedValue;
import com.intellij.xdebugger.frame.XValueNode;
import com.intellij.xdebugger.frame.XValuePlace;
import com.intellij.xdebugger.frame.presentation.XValuePresentation;
import com.selradex.dlv.protocol.DlvApi;
import com.selradex.dlv.renderer.DlvDefaultValueRenderer;
import com.selradex.dlv.renderer.DlvUnreadableValueRenderer;
import com.selradex.dlv.renderer.DlvValueRenderer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;

/**
 * A variable of a stop of the Delve debugger, as the variables tree shows it: the variable Delve reported and the frame
 * and goroutine it was read in.
 */
public class DlvXValue extends XNamedValue {
  private final DlvApi.Variable myVariable;
  private final @Nullable Project myProject;
  public final int myFrameId;
  public final long myGoroutineId;

  public DlvXValue(@NotNull DlvApi.Variable variable, @Nullable Project project, int frameId, long goroutineId) {
    super(variable.name);
    myVariable = variable;
    myProject = project;
    myFrameId = frameId;
    myGoroutineId = goroutineId;
  }

  public @NotNull DlvApi.Variable getVariable() {
    return myVariable;
  }

  public @Nullable Project getProject() {
    return myProject;
  }

  /** Delve could not read the value (the reason is in the variable). */
  public boolean isUnreadable() {
    return myVariable.unreadable != null && !myVariable.unreadable.isEmpty();
  }

  /** The value as its renderer shows it (the unreadable one when Delve could not read it). */
  public @NotNull Promise<XValuePresentation> computePresentation(@NotNull XValueNode node) {
    DlvValueRenderer renderer = isUnreadable() ? new DlvUnreadableValueRenderer() : new DlvDefaultValueRenderer();
    return renderer.getPresentation(node, this);
  }

  @Override
  public void computePresentation(@NotNull XValueNode node, @NotNull XValuePlace place) {
    computePresentation(node).then(presentation -> {
      node.setPresentation(null, presentation, !myVariable.children.isEmpty());
      return presentation;
    });
  }

  /** The type as the node shows it: the Go type Delve reports. */
  public @NotNull Promise<String> getTypePresentationAsync(@NotNull XValueNode node) {
    return Promises.resolvedPromise(myVariable.type);
  }
}
