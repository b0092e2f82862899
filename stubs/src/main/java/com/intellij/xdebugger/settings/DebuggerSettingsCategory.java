// Stand-in for the host platform: only what this project calls.
package com.intellij.xdebugger.settings;

/** The sections of the debugger settings a provider adds pages to. */
public enum DebuggerSettingsCategory { ROOT, GENERAL, DATA_VIEWS, STEPPING, HOTSWAP }
