package graphml.serializers.internal;

/**
 * Image nodes, read as plain boxes.
 */
class ImageNodeSerializer extends NodeKindSerializer {
  ImageNodeSerializer() {
    super("ImageNode");
  }
}
