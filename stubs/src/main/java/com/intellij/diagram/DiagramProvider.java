// Stand-in for the host platform: only what this project calls.
package com.intellij.diagram;

import com.intellij.diagram.extras.DiagramExtras;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

/** A kind of diagram: its id and name, how its elements are handled, and the model it builds for an element. */
public abstract class DiagramProvider<T> {
  public abstract String getID();

  public abstract String getPresentableName();

  public abstract DiagramElementManager<T> getElementManager();

  public abstract DiagramVfsResolver<T> getVfsResolver();

  public abstract DiagramExtras<T> getExtras();

  public abstract DiagramDataModel<T> createDataModel(Project project, T element, VirtualFile file, DiagramPresentationModel presentationModel);
}
