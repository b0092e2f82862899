package graphml.serializers.internal;

import G.K.g.G.g4;
import G.K.g.input.DataParser;
import G.K.g.input.DomUtil;
import G.K.g.input.ReadContext;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads the Resources content of a data element: keeps each Resource by id in the read's resource
 * cache, to be turned into objects when first referred to.
 */
class ShapeElementParser implements DataParser {
  ShapeElementParser(Object unused) {
  }

  @Override
  public boolean accepts(Element data) {
    return DomUtil.getContentNode(data) instanceof Element content && "Resources".equals(content.getLocalName());
  }

  @Override
  public void parse(ReadContext context, Element data, Object item) {
    g4 cache = (g4)context.lookup(g4.class);
    if (cache == null) return;
    for (Node child = DomUtil.getContentNode(data).getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof Element resource && "Resource".equals(resource.getLocalName())) {
        cache.cacheNode(resource.getAttribute("id"), resource);
      }
    }
  }
}
