// Stand-in for the host platform: only what this project calls.
package com.intellij.diagram;

public abstract class DiagramEdgeBase<T> implements DiagramEdge<T> {
  private final DiagramNode<T> mySource;
  private final DiagramNode<T> myTarget;
  private final DiagramRelationshipInfo myRelationship;

  protected DiagramEdgeBase(DiagramNode<T> source, DiagramNode<T> target, DiagramRelationshipInfo relationship) {
    mySource = source;
    myTarget = target;
    myRelationship = relationship;
  }

  @Override
  public DiagramNode<T> getSource() { return mySource; }

  @Override
  public DiagramNode<T> getTarget() { return myTarget; }

  @Override
  public DiagramRelationshipInfo getRelationship() { return myRelationship; }
}
