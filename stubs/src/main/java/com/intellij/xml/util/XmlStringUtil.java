// Stand-in for the host platform: only what this project calls.
package com.intellij.xml.util;

import com.intellij.openapi.util.text.StringUtil;

public final class XmlStringUtil {
  private XmlStringUtil() {
  }

  public static String escapeString(String text) {
    return text == null ? "" : StringUtil.escapeXmlEntities(text);
  }

  public static String wrapInHtml(CharSequence text) {
    return "<html>" + text + "</html>";
  }

  /** The text less an enclosing {@code <html>…</html>} (and a {@code <body>…</body>} in it). */
  public static String stripHtml(String text) {
    String s = text.trim();
    s = strip(s, "<html>", "</html>");
    return strip(s.trim(), "<body>", "</body>");
  }

  private static String strip(String s, String open, String close) {
    if (s.startsWith(open)) s = s.substring(open.length());
    if (s.endsWith(close)) s = s.substring(0, s.length() - close.length());
    return s;
  }
}
