/*
 * Holds one named set of realizer parts with one field per part type. Only the name is fixed; code
 * in this package assigns each part directly after construction.
 */
package app.canvas;

import app.hierarchy.tree.StyleRealizer;

/**
 * A named node configuration of {@link RealizerConfigRegistry}: one part per type, each may be null.
 */
class RealizerConfiguration {
  final String name;
  ContentRealizer contentRealizer;
  LabelRealizer labelRealizer;
  EdgeRealizer edgeRealizer;
  PortRealizer portRealizer;
  ArrowRealizer arrowRealizer;
  BendRealizer bendRealizer;
  ShapeRealizer shapeRealizer;
  ColorRealizer colorRealizer;
  FontRealizer fontRealizer;
  ItemVisitor itemVisitor;
  DecorationRealizer decorationRealizer;
  StyleRealizer styleRealizer;
  LineStyleRealizer lineStyleRealizer;
  NodeRealizationListener nodeRealizationListener;
  SelectionRealizer selectionRealizer;
  ByteAccessor byteAccessor;
  TextRealizer textRealizer;

  /**
   * Sets no part, so every part field starts null until assigned.
   */
  RealizerConfiguration(String name) {
    this.name = name;
  }
}
