// Stand-in for the host platform: only what this project calls.
package com.intellij.diagram.extras;

import com.intellij.diagram.DiagramBuilder;
import com.intellij.diagram.DiagramNode;
import com.intellij.openapi.actionSystem.DataSink;

import java.util.List;

/** What a diagram adds beyond its nodes: here the data of the selected nodes, none by default. */
public class DiagramExtras<T> {
  public void uiDataSnapshot(DataSink sink, List<DiagramNode<T>> nodes, DiagramBuilder builder) { }
}
