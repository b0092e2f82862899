// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.daemon.impl.analysis;

import com.intellij.xml.util.XmlStringUtil;

/** Tooltips of highlighted problems. */
public final class DaemonTooltipsUtil {
  private DaemonTooltipsUtil() { }

  /** The message as an HTML tooltip, with a link to the inspection's description when it has one. */
  public static String getWrappedTooltip(String message, String shortName, boolean showToolDescription) {
    String link = showToolDescription ? " <a href=\"#inspection/" + shortName + "\">(more)</a>" : "";
    return XmlStringUtil.wrapInHtml(XmlStringUtil.escapeString(message) + link);
  }
}
