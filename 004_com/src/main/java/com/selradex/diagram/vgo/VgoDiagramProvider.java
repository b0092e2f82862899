/*
 * Registers the Go module dependency diagram with the diagram framework under a fixed ID and a
 * localized name. One element manager and one VFS resolver are kept per provider and returned on
 * each call, while extras are created anew for each call. Each diagram gets its own
 * VgoDependencyDataModel built from the element it was opened for.
 */
package com.selradex.diagram.vgo;

import com.selradex.i18n.GoBundle;
import com.selradex.vgo.project.VgoDependency;
import com.selradex.vgo.project.VgoModule;
import com.intellij.diagram.BaseDiagramProvider;
import com.intellij.diagram.DiagramDataModel;
import com.intellij.diagram.DiagramElementManager;
import com.intellij.diagram.DiagramPresentationModel;
import com.intellij.diagram.DiagramVfsResolver;
import com.intellij.diagram.extras.DiagramExtras;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ObjectUtils;

import org.intellij.lang.annotations.Pattern;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VgoDiagramProvider extends BaseDiagramProvider<VgoDependency> {
  /**
   * Returned by getID, whose annotation limits it to letters, digits, underscores and hyphens.
   */
  private static final String ID = "GO_MODULES";
  private final DiagramElementManager<VgoDependency> myElementManager = new VgoDependencyElementManager();
  private final DiagramVfsResolver<VgoDependency> myVfsResolver = new VgoDependencyVfsResolver();

  @Pattern("[a-zA-Z0-9_-]*")
  @NotNull
  @Override
  public String getID() {
    return ID;
  }

  @NotNull
  @Override
  public String getPresentableName() {
    return GoBundle.message("go.modules.dependency.diagram");
  }

  @NotNull
  @Override
  public DiagramElementManager<VgoDependency> getElementManager() {
    return myElementManager;
  }

  @NotNull
  @Override
  public DiagramVfsResolver<VgoDependency> getVfsResolver() {
    return myVfsResolver;
  }

  @NotNull
  @Override
  public DiagramExtras<VgoDependency> getExtras() {
    // VgoDiagramExtras keeps no fields, so a new instance per call is enough.
    return new VgoDiagramExtras();
  }

  @Override
  @NotNull
  public DiagramDataModel<VgoDependency> createDataModel(@NotNull Project project,
                                                         @Nullable VgoDependency element,
                                                         @Nullable VirtualFile file,
                                                         @NotNull DiagramPresentationModel presentationModel) {
    // tryCast gives null when the element is not a VgoModule, and such a model skips the command
    // on refresh.
    return new VgoDependencyDataModel(project, ObjectUtils.tryCast(element, VgoModule.class), this);
  }
}
