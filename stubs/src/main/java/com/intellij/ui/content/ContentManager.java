// Stand-in for the host platform: only what this project calls.
package com.intellij.ui.content;

/** The contents (tabs) of a tool window. */
public interface ContentManager {
}
