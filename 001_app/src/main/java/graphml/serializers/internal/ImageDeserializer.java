/*
 * Reads both image forms that ImageSerializer writes. Inline Image content is decoded by
 * ImageDataHandler, and an ImageRef is resolved by its ref attribute through getImage of the
 * context's Gt. Any other local name leaves the event without a result.
 */
package graphml.serializers.internal;

import G.K.g.G.Gt;
import G.K.g.input.DeserializationEvent;
import G.K.g.input.DomUtil;
import G.K.g.input.GraphMLParseException;
import G.K.g.input.ObjectDeserializer;

import org.w3c.dom.Element;

/**
 * Reads an inline Image element (Base64 text) or an ImageRef to a shared resource.
 */
class ImageDeserializer implements ObjectDeserializer {
  @Override
  public void deserialize(DeserializationEvent event) throws GraphMLParseException {
    if (!(event.getNode() instanceof Element e)) return;
    if ("Image".equals(e.getLocalName())) {
      event.setResult(ImageDataHandler.getInstance().readImage(DomUtil.getContentNode(e), event.getContext()));
    }
    else if ("ImageRef".equals(e.getLocalName())) {
      Gt images = (Gt)event.getContext().lookup(Gt.class);
      // Without a Gt in the context a reference cannot be resolved, so the read fails and names
      // the ref.
      if (images == null) throw new GraphMLParseException("image reference " + e.getAttribute("ref") + " without resources");
      event.setResult(images.getImage(e.getAttribute("ref"), event.getContext()));
    }
  }
}
