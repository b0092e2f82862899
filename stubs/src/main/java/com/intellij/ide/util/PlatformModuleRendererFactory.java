// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.util;

import com.intellij.util.TextWithIcon;
import org.jetbrains.annotations.Nullable;

/** The host's own renderer of an item's module: there are no modules shown here, so it has no text. */
public class PlatformModuleRendererFactory extends ModuleRendererFactory {
  @Override
  public @Nullable TextWithIcon getModuleTextWithIcon(Object element) {
    return null;
  }
}
