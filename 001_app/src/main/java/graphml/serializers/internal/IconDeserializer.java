/*
 * Reverses IconSerializer: the content node of the Icon element is deserialized through the
 * context as an Image and wrapped in an ImageIcon. An empty Icon, or content that does not yield
 * an Image, leaves the event without a result.
 */
package graphml.serializers.internal;

import G.K.g.input.DeserializationEvent;
import G.K.g.input.DomUtil;
import G.K.g.input.GraphMLParseException;
import G.K.g.input.ObjectDeserializer;

import java.awt.Image;

import javax.swing.ImageIcon;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads an Icon element back into an ImageIcon of the image it holds.
 */
class IconDeserializer implements ObjectDeserializer {
  @Override
  public void deserialize(DeserializationEvent event) throws GraphMLParseException {
    if (!(event.getNode() instanceof Element e) || !"Icon".equals(e.getLocalName())) return;
    Node content = DomUtil.getContentNode(e);
    Object image = content == null ? null : event.getContext().deserialize(event.getContext(), content, Image.class);
    if (image instanceof Image) event.setResult(new ImageIcon((Image)image));
  }
}
