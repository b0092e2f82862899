// Stand-in for the host platform: only what this project calls.
package com.intellij.xdebugger.settings;

import com.intellij.openapi.options.Configurable;

import java.util.Collection;
import java.util.Collections;

/** Adds a debugger's settings pages to a section of the debugger settings. */
public abstract class DebuggerConfigurableProvider {
  public Collection<? extends Configurable> getConfigurables(DebuggerSettingsCategory category) { return Collections.emptyList(); }
}
