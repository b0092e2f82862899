// Stand-in for the host platform: only what this project calls.
package com.intellij.lang.documentation;

import com.intellij.openapi.util.text.HtmlChunk;

/** The parts of a quick documentation page: the definition, the content, the sections table. */
public final class DocumentationMarkup {
  public static final String DEFINITION_START = "<div class='definition'><pre>";
  public static final String DEFINITION_END = "</pre></div>";
  public static final String CONTENT_START = "<div class='content'>";
  public static final String CONTENT_END = "</div>";
  public static final String SECTIONS_START = "<table class='sections'>";
  public static final String SECTIONS_END = "</table>";
  public static final String SECTION_HEADER_START = "<tr><td valign='top' class='section'><p>";
  public static final String SECTION_SEPARATOR = "</td><td valign='top'>";
  public static final String SECTION_START = "<td valign='top'>";
  public static final String SECTION_END = "</td>";
  public static final String GRAYED_START = "<span class='grayed'>";
  public static final String GRAYED_END = "</span>";

  public static final HtmlChunk.Element DEFINITION_ELEMENT = HtmlChunk.div().attr("class", "definition");
  public static final HtmlChunk.Element CONTENT_ELEMENT = HtmlChunk.div().attr("class", "content");
  public static final HtmlChunk.Element SECTIONS_TABLE = HtmlChunk.tag("table").attr("class", "sections");
  public static final HtmlChunk.Element SECTION_HEADER_CELL = HtmlChunk.tag("td").attr("valign", "top").attr("class", "section");
  public static final HtmlChunk.Element SECTION_CONTENT_CELL = HtmlChunk.tag("td").attr("valign", "top");
  public static final HtmlChunk.Element GRAYED_ELEMENT = HtmlChunk.span().attr("class", "grayed");

  private DocumentationMarkup() { }
}
