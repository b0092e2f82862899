// Stand-in for the host platform: only what this project calls.
package com.intellij.ui;

import javax.swing.Icon;
import java.awt.Component;
import java.awt.Graphics;
import java.net.URL;

/** Gives the icons the plug-ins ship; drawing them is the IDE UI's, which is not rebuilt: an icon here keeps its file. */
public class IconManager {
  private static final IconManager INSTANCE = new IconManager();

  public static IconManager getInstance() { return INSTANCE; }

  /** The icon of the resource at {@code path}, null where the class loader has no such resource. */
  public Icon loadRasterizedIcon(String path, ClassLoader classLoader, int cacheKey, int flags) {
    URL url = classLoader.getResource(path.startsWith("/") ? path.substring(1) : path);
    return url == null ? null : new ResourceIcon(url);
  }

  /** The IDE's own icon of that name. */
  public Icon getPlatformIcon(PlatformIcons icon) { return new PlatformIcon(icon); }

  /** One of the IDE's own icons, 16 by 16 pixels; it paints nothing. */
  private record PlatformIcon(PlatformIcons id) implements Icon {
    @Override public void paintIcon(Component c, Graphics g, int x, int y) { }
    @Override public int getIconWidth() { return 16; }
    @Override public int getIconHeight() { return 16; }
  }

  /** An icon of the IDE's usual 16 by 16 pixels that paints nothing. */
  private record ResourceIcon(URL url) implements Icon {
    @Override public void paintIcon(Component c, Graphics g, int x, int y) { }
    @Override public int getIconWidth() { return 16; }
    @Override public int getIconHeight() { return 16; }
  }
}
