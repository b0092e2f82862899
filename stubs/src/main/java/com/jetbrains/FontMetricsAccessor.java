// Stand-in for the host platform: only what this project calls.
package com.jetbrains;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.font.FontRenderContext;

/** Measures fonts in a given rendering context. */
public interface FontMetricsAccessor {
  FontMetrics getMetrics(Font font, FontRenderContext context);

  /** The advance of one code point in those metrics. */
  float codePointWidth(FontMetrics metrics, int codePoint);
}
