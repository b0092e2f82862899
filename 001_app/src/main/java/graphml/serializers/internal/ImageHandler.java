/*
 * Resolves an image reference through the read context's g4, asking it for an Image read by
 * ImageDataHandler. When nothing comes back, the read fails unless the context property for
 * ignoring resource errors is true. In that case null is returned.
 */
package graphml.serializers.internal;

import G.K.g.G.g4;
import G.K.g.input.DeserializationContext;
import G.K.g.input.GraphMLParseException;

import java.awt.Image;

/**
 * Finds the image a reference names among the shared resources of the read.
 */
class ImageHandler implements G.K.g.G.Gt {
  private final GraphMLSerializer owner;

  ImageHandler(GraphMLSerializer owner) {
    this.owner = owner;
  }

  @Override
  public Image getImage(String ref, DeserializationContext context) throws GraphMLParseException {
    g4 cache = (g4)context.lookup(g4.class);
    Object image = cache == null ? null : cache.resolve(ref, ImageDataHandler.getInstance(), Image.class, context);
    // A context without a g4 counts as not found, so the same property decides between failing and
    // returning null.
    if (image == null && !PropertyUtil.isTrue(context, "y.io.graphml.input.DeserializationProperties.IGNORE_RESOURCE_ERRORS")) {
      throw new GraphMLParseException("no image resource " + ref);
    }
    return (Image)image;
  }
}
