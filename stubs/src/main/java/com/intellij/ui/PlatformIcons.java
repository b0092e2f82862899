// Stand-in for the host platform: only what this project calls.
package com.intellij.ui;

/** The IDE's own icons, by name. */
public enum PlatformIcons {
  Package
}
