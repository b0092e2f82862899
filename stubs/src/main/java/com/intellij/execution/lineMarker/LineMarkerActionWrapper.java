// Stand-in for the host platform: only what this project calls.
package com.intellij.execution.lineMarker;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

/** An action shown from a gutter line marker: it runs the action it wraps. */
public class LineMarkerActionWrapper extends AnAction {
  private final AnAction origin;

  public LineMarkerActionWrapper(AnAction origin) {
    super(origin.getTemplateText());
    this.origin = origin;
  }

  public AnAction getDelegate() { return origin; }

  @Override
  public void actionPerformed(AnActionEvent e) { origin.actionPerformed(e); }
}
