// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.util.text;

/** Appends HTML chunks in order. */
public final class HtmlBuilder {
  private final StringBuilder sb = new StringBuilder();

  public HtmlBuilder append(HtmlChunk chunk) { sb.append(chunk); return this; }

  public HtmlBuilder append(HtmlBuilder builder) { sb.append(builder.sb); return this; }

  public HtmlBuilder append(String text) { sb.append(HtmlChunk.escape(text)); return this; }

  public HtmlBuilder appendRaw(String html) { sb.append(html); return this; }

  public HtmlBuilder br() { sb.append("<br/>"); return this; }

  /** The built HTML inside the given element. */
  public HtmlChunk.Element wrapWith(HtmlChunk.Element element) { return element.addRaw(sb.toString()); }

  public HtmlChunk.Element wrapWith(String tagName) { return wrapWith(HtmlChunk.tag(tagName)); }

  public boolean isEmpty() { return sb.length() == 0; }

  @Override
  public String toString() { return sb.toString(); }
}
