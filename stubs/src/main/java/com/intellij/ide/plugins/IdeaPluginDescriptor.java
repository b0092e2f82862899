// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.plugins;

import com.intellij.openapi.extensions.PluginDescriptor;

/** A plugin whose descriptor was loaded. */
public interface IdeaPluginDescriptor extends PluginDescriptor {
  /** The product code of a paid plugin; none unless the descriptor names one. */
  default String getProductCode() { return null; }
}
