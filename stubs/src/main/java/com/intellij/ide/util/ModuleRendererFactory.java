// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.util;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.util.TextWithIcon;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Renders the module or location part of a navigation item; the registered factories are asked in turn. */
public abstract class ModuleRendererFactory {
  public static final ExtensionPointName<ModuleRendererFactory> EP_NAME = ExtensionPointName.create("com.intellij.moduleRendererFactory");

  public static @NotNull ModuleRendererFactory findInstance(Object element) {
    for (ModuleRendererFactory factory : EP_NAME.getExtensionList()) {
      if (factory.handles(element)) return factory;
    }
    return new PlatformModuleRendererFactory();
  }

  public boolean rendersLocationString() {
    return false;
  }

  public boolean handles(Object element) {
    return true;
  }

  public abstract @Nullable TextWithIcon getModuleTextWithIcon(Object element);
}
