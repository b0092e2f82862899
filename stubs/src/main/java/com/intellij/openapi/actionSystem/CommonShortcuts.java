// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.actionSystem;

import javax.swing.KeyStroke;
import java.awt.event.KeyEvent;

/** The shortcuts many components share. */
public final class CommonShortcuts {
  private CommonShortcuts() { }

  public static final ShortcutSet ESCAPE = new CustomShortcutSet(new KeyboardShortcut(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), null));
  public static final ShortcutSet ENTER = new CustomShortcutSet(new KeyboardShortcut(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), null));
}
