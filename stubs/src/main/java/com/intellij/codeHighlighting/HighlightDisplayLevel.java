// Stand-in for the host platform: only what this project calls.
package com.intellij.codeHighlighting;

import com.intellij.lang.annotation.HighlightSeverity;

public class HighlightDisplayLevel {
  public static final HighlightDisplayLevel GENERIC_SERVER_ERROR_OR_WARNING = new HighlightDisplayLevel(HighlightSeverity.GENERIC_SERVER_ERROR_OR_WARNING);
  public static final HighlightDisplayLevel ERROR = new HighlightDisplayLevel(HighlightSeverity.ERROR);
  public static final HighlightDisplayLevel WARNING = new HighlightDisplayLevel(HighlightSeverity.WARNING);
  public static final HighlightDisplayLevel WEAK_WARNING = new HighlightDisplayLevel(HighlightSeverity.WEAK_WARNING);
  public static final HighlightDisplayLevel DO_NOT_SHOW = new HighlightDisplayLevel(HighlightSeverity.INFORMATION);
  public static final HighlightDisplayLevel CONSIDERATION_ATTRIBUTES = new HighlightDisplayLevel(HighlightSeverity.TEXT_ATTRIBUTES);

  private final HighlightSeverity severity;

  public HighlightDisplayLevel(HighlightSeverity severity) { this.severity = severity; }

  public static HighlightDisplayLevel find(String name) {
    for (HighlightDisplayLevel l : new HighlightDisplayLevel[]{ERROR, WARNING, WEAK_WARNING, DO_NOT_SHOW, GENERIC_SERVER_ERROR_OR_WARNING}) {
      if (l.severity.getName().equalsIgnoreCase(name.replace('_', ' '))) return l;
    }
    return "INFO".equals(name) || "INFORMATION".equals(name) ? DO_NOT_SHOW : null;
  }

  public static HighlightDisplayLevel find(HighlightSeverity severity) {
    for (HighlightDisplayLevel l : new HighlightDisplayLevel[]{ERROR, WARNING, WEAK_WARNING, DO_NOT_SHOW, GENERIC_SERVER_ERROR_OR_WARNING}) {
      if (l.severity.equals(severity)) return l;
    }
    return null;
  }

  public HighlightSeverity getSeverity() { return severity; }

  public String getName() { return severity.getName(); }

  @Override public String toString() { return severity.toString(); }
}
