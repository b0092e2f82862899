/*
 * Supplies context data for the selected diagram nodes: a navigatable that opens the root
 * directory of a selected dependency, and a PSI element for the first Go package found in that
 * directory. Both values are computed lazily and come from getSelectedFile, which gives a file
 * only when the diagram's model is a VgoDependencyDataModel whose module root maps to an IDE
 * module.
 */
package com.selradex.diagram.vgo;

import com.selradex.psi.impl.GoPackage;
import com.selradex.util.GoUtil;
import com.selradex.vgo.project.VgoDependency;
import com.selradex.vgo.project.VgoModule;
import com.intellij.diagram.DiagramBuilder;
import com.intellij.diagram.DiagramDataModel;
import com.intellij.diagram.DiagramNode;
import com.intellij.diagram.extras.DiagramExtras;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataSink;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiManager;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VgoDiagramExtras extends DiagramExtras<VgoDependency> {
  @Override
  public void uiDataSnapshot(@NotNull DataSink sink,
                             @NotNull List<DiagramNode<VgoDependency>> nodes,
                             @NotNull DiagramBuilder builder) {
    // Computed only when a consumer asks, so no file lookup happens while the selection just
    // changes.
    sink.lazy(CommonDataKeys.NAVIGATABLE, () -> {
      VirtualFile file = getSelectedFile(nodes, builder);
      return file == null ? null : new OpenFileDescriptor(builder.getProject(), file);
    });
    sink.lazy(CommonDataKeys.PSI_ELEMENT, () -> {
      VirtualFile selectedFile = getSelectedFile(nodes, builder);
      // Only a directory can hold a package, so a plain file yields no PSI element.
      if (selectedFile != null && selectedFile.isDirectory()) {
        Project project = builder.getProject();
        // When the directory holds several packages, the first one is used.
        GoPackage aPackage = ContainerUtil.getFirstItem(GoPackage.in(PsiManager.getInstance(project).findDirectory(selectedFile)));
        return aPackage != null ? aPackage.toPsi(project) : null;
      }
      return null;
    });
  }

  @Nullable
  private static VirtualFile getSelectedFile(List<DiagramNode<VgoDependency>> nodes, @NotNull DiagramBuilder builder) {
    Project project = builder.getProject();
    DiagramDataModel<?> dataModel = builder.getDataModel();
    // Models from other providers give no file.
    if (!(dataModel instanceof VgoDependencyDataModel)) return null;

    VgoModule module = ((VgoDependencyDataModel)dataModel).getVgoModule();
    // Without an IDE module for the module root, no node is examined and the result is null.
    Module asModule = module != null ? GoUtil.module(project, module.getRoot()) : null;
    if (asModule != null) {
      // The first selected node whose dependency has a root wins; nodes without a root are
      // skipped.
      for (DiagramNode<VgoDependency> n : nodes) {
        VgoDependency dependency = n.getIdentifyingElement();
        VirtualFile file = dependency.getRoot();
        if (file != null) {
          return file;
        }
      }
    }
    return null;
  }
}
