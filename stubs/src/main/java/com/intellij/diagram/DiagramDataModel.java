// Stand-in for the host platform: only what this project calls.
package com.intellij.diagram;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ModificationTracker;

import java.util.Collection;

/** The nodes and edges a diagram shows, for a project, made by a provider and shown by a builder. */
public abstract class DiagramDataModel<T> implements Disposable {
  private final Project myProject;
  private final DiagramProvider<T> myProvider;
  private DiagramBuilder myBuilder;

  protected DiagramDataModel(Project project, DiagramProvider<T> provider) {
    myProject = project;
    myProvider = provider;
  }

  public Project getProject() { return myProject; }

  public DiagramProvider<T> getProvider() { return myProvider; }

  public DiagramBuilder getBuilder() { return myBuilder; }

  public void setBuilder(DiagramBuilder builder) { myBuilder = builder; }

  public abstract Collection<? extends DiagramNode<T>> getNodes();

  public abstract Collection<? extends DiagramEdge<T>> getEdges();

  public abstract String getNodeName(DiagramNode<T> node);

  public abstract DiagramNode<T> addElement(T element);

  public abstract ModificationTracker getModificationTracker();

  public void refreshDataModel() { }

  /** Builds the model again from its source. */
  public void rebuild(T element) { refreshDataModel(); }

  @Override
  public void dispose() { }
}
