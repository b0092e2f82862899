// Stand-in for the host platform: only what this project calls.
package com.intellij.util.ui;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

public final class UIUtil {
  private UIUtil() { }

  /** Lines of text painted one under another, centred. */
  public static final class TextPainter {
    private final List<String> lines = new ArrayList<>();

    public TextPainter appendLine(String line) {
      lines.add(line);
      return this;
    }

    public List<String> getLines() { return List.copyOf(lines); }

    /** Paints the lines centred across the width, the block's top at heightRatio of the height. */
    public void draw(Graphics g, int width, int height, double heightRatio) {
      FontMetrics metrics = g.getFontMetrics();
      int y = (int)(height * heightRatio);
      for (String line : lines) {
        y += metrics.getHeight();
        g.drawString(line, (width - metrics.stringWidth(line)) / 2, y);
      }
    }
  }
}
