/*
 * Builds the data behind a Go module dependency diagram by running "go mod graph" in the module
 * root and turning each two-part stdout line into an edge between two nodes. Nodes are created on
 * demand by a factory map keyed by the spec string, so each distinct spec gets one node that every
 * edge naming it shares. Refresh clears both collections, starts the process with a progress
 * indicator, and on success asks the diagram builder to reload, which reads the collected nodes
 * and edges back. Rebuild and dispose also clear both collections.
 */
package com.selradex.diagram.vgo;

import com.selradex.util.GoExecutor;
import com.selradex.vgo.project.VgoDependency;
import com.selradex.vgo.project.VgoDependencyImpl;
import com.selradex.vgo.project.VgoModule;
import com.intellij.diagram.DiagramBuilder;
import com.intellij.diagram.DiagramDataModel;
import com.intellij.diagram.DiagramEdge;
import com.intellij.diagram.DiagramEdgeBase;
import com.intellij.diagram.DiagramNode;
import com.intellij.diagram.DiagramNodeBase;
import com.intellij.diagram.DiagramProvider;
import com.intellij.diagram.DiagramRelationships;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessListener;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.ui.IconManager;
import com.intellij.ui.PlatformIcons;
import com.intellij.util.containers.FactoryMap;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VgoDependencyDataModel extends DiagramDataModel<VgoDependency> {
  private final VgoModule myVgoModule;
  /**
   * Filled only through get calls in the output listener; keys are the raw spec strings from the
   * command output.
   */
  private final Map<String, VgoDependencyNode> myNodes;
  private final Collection<VgoDependencyEdge> myEdges = new HashSet<>();

  public VgoDependencyDataModel(@NotNull Project project, @Nullable VgoModule vgoModule, @NotNull DiagramProvider<VgoDependency> provider) {
    super(project, provider);
    myVgoModule = vgoModule;
    myNodes = FactoryMap.create(key -> vgoModule != null && key.equals(vgoModule.getImportPath())
                                     ? new VgoDependencyNode(vgoModule)
                                     : new VgoDependencyNode(dependency(key) ));
  }

  @Nullable
  public VgoModule getVgoModule() {
    return myVgoModule;
  }

  @NotNull
  @Override
  public Collection<? extends DiagramNode<VgoDependency>> getNodes() {
    // Holds only keys already requested through get, so every node here was named by at least one
    // edge.
    return myNodes.values();
  }

  @NotNull
  @Override
  public Collection<? extends DiagramEdge<VgoDependency>> getEdges() {
    return myEdges;
  }

  @NotNull
  @Override
  public String getNodeName(@NotNull DiagramNode<VgoDependency> node) {
    // The tooltip is the dependency's import path; notNullize still guards the name against a null
    // tooltip.
    return StringUtil.notNullize(node.getTooltip());
  }

  @Override
  public void refreshDataModel() {
    // With no module there is nothing to run, and the current nodes and edges are left as they
    // are.
    if (myVgoModule == null) return;

    // Clears first so the new command output fills empty collections instead of adding to the
    // previous graph.
    cleanUp();
    Project project = getProject();
    @NlsSafe String presentableName = "go mod graph (" + myVgoModule.getImportPath() + ")";
    GoExecutor.in(project, null)
      .withPtyEnabled(false)
      .withPresentableName(presentableName)
      .withParameters("mod", "graph")
      .withWorkDirectory(myVgoModule.getRoot().getPath())
      .withProcessListener(new ProcessListener() {
        @Override
        public void onTextAvailable(@NotNull ProcessEvent event, @NotNull Key outputType) {
          if (outputType == ProcessOutputTypes.STDOUT) {
            // each output line is "<dependent> <dependency>"
            List<String> strings = StringUtil.split(event.getText().trim(), " ");
            // Any chunk that does not split into exactly two parts is ignored.
            if (strings.size() == 2) {
              // Both get calls create missing nodes through the factory, so an edge always links
              // two nodes held in myNodes.
              myEdges.add(new VgoDependencyEdge(myNodes.get(strings.get(0)), myNodes.get(strings.get(1))));
            }
          }
        }
      })
      .showNotifications(false, false)
      .executeWithProgress(true, true, result -> {
        // Reloads only after a successful run on a live project; a failed run leaves the
        // collections as the listener filled them.
        if (result.status == GoExecutor.ExecutionResult.Status.SUCCEEDED && !project.isDisposed()) {
          DiagramBuilder builder = getBuilder();
          // The callback can arrive after the diagram was closed, so a disposed builder is not
          // touched.
          if (!Disposer.isDisposed(builder)) {
            builder.queryUpdate().withDataReload().withPresentationUpdate().run();
          }
        }
      });
  }

  @Override
  public void rebuild(VgoDependency element) {
    // Drops the old nodes and edges before the base rebuild, so stale entries cannot mix with new
    // ones.
    cleanUp();
    super.rebuild(element);
  }

  @Nullable
  @Override
  public DiagramNode<VgoDependency> addElement(VgoDependency o) {
    // Returning null rejects manual additions; diagram content comes only from the command output.
    return null;
  }

  @NotNull
  @Override
  public ModificationTracker getModificationTracker() {
    // Uses the project's PSI modification tracker, so a PSI change marks this model as out of
    // date.
    return PsiManager.getInstance(getProject()).getModificationTracker();
  }

  @Override
  public void dispose() {
    cleanUp();
  }

  private void cleanUp() {
    myEdges.clear();
    myNodes.clear();
  }

  @NotNull
  private static VgoDependency dependency(@NotNull String spec) {
    return new VgoDependencyImpl(StringUtil.substringBeforeLast(spec, "@"),
                                 StringUtil.notNullize(StringUtil.substringAfterLast(spec, "@")),
                                 null, null, null, null, null, null, null, null);
  }

  /**
   * Inner class so each node can take the provider of the model that created it.
   */
  private final class VgoDependencyNode extends DiagramNodeBase<VgoDependency> {
    private final VgoDependency myDependency;

    private VgoDependencyNode(@NotNull VgoDependency dependency) {
      super(VgoDependencyDataModel.this.getProvider());
      myDependency = dependency;
    }

    @NotNull
    @Override
    public String getTooltip() {
      return myDependency.getImportPath();
    }

    @NotNull
    @Override
    public Icon getIcon() {
      return IconManager.getInstance().getPlatformIcon(PlatformIcons.Package);
    }

    @NotNull
    @Override
    public VgoDependency getIdentifyingElement() {
      return myDependency;
    }
  }

  /**
   * Runs from the dependent node to the node it depends on, tagged as a dependency relationship.
   */
  private static final class VgoDependencyEdge extends DiagramEdgeBase<VgoDependency> {
    private VgoDependencyEdge(@NotNull VgoDependencyNode source, @NotNull VgoDependencyNode target) {
      super(source, target, DiagramRelationships.DEPENDENCY);
    }
  }
}
