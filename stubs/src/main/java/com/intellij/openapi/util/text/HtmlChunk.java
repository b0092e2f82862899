// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.util.text;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A piece of HTML: an element with attributes and children, or escaped text, or raw markup. */
public abstract class HtmlChunk {
  public static Element span() { return tag("span"); }

  public static Element div() { return tag("div"); }

  public static Element p() { return tag("p"); }

  public static Element link(String target, String text) { return tag("a").attr("href", target).addText(text); }

  public static Element tag(String name) { return new Element(name, new LinkedHashMap<>(), new ArrayList<>()); }

  public static HtmlChunk text(String text) { return new Raw(escape(text)); }

  public static HtmlChunk raw(String html) { return new Raw(html); }

  public static HtmlChunk br() { return new Raw("<br/>"); }

  public abstract void appendTo(StringBuilder sb);

  /** This chunk inside a {@code <code>} element. */
  public Element code() { return tag("code").child(this); }

  /** This chunk inside the given element. */
  public Element wrapWith(Element element) { return element.child(this); }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    appendTo(sb);
    return sb.toString();
  }

  static String escape(String s) {
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }

  static final class Raw extends HtmlChunk {
    private final String html;

    Raw(String html) { this.html = html; }

    @Override
    public void appendTo(StringBuilder sb) { sb.append(html); }
  }

  public static final class Element extends HtmlChunk {
    private final String tag;
    private final Map<String, String> attributes;
    private final List<HtmlChunk> children;

    Element(String tag, Map<String, String> attributes, List<HtmlChunk> children) {
      this.tag = tag;
      this.attributes = attributes;
      this.children = children;
    }

    public Element attr(String name, String value) {
      Map<String, String> copy = new LinkedHashMap<>(attributes);
      copy.put(name, value);
      return new Element(tag, copy, children);
    }

    public Element child(HtmlChunk chunk) {
      List<HtmlChunk> copy = new ArrayList<>(children);
      copy.add(chunk);
      return new Element(tag, attributes, copy);
    }

    public Element addText(String text) { return child(text(text)); }

    public Element addRaw(String html) { return child(raw(html)); }

    @Override
    public void appendTo(StringBuilder sb) {
      sb.append('<').append(tag);
      attributes.forEach((k, v) -> sb.append(' ').append(k).append("=\"").append(escape(v)).append('"'));
      sb.append('>');
      for (HtmlChunk c : children) c.appendTo(sb);
      sb.append("</").append(tag).append('>');
    }
  }
}
