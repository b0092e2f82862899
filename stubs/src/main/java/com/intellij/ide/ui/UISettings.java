// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.ui;

/** The appearance settings; the stand-in keeps the defaults. */
public class UISettings {
  /** Help tooltips are on by default. */
  public static boolean isIdeHelpTooltipEnabled() { return true; }

  /** The fractional metrics hint the editor paints with: off, the default. */
  public static final Object editorFractionalMetricsHint = java.awt.RenderingHints.VALUE_FRACTIONALMETRICS_OFF;
}
