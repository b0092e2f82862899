package graphml.serializers.internal;

/**
 * SVG nodes, read as plain boxes.
 */
class SvgNodeSerializer extends NodeKindSerializer {
  SvgNodeSerializer() {
    super("SVGNode");
  }
}
