// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.project;

/** Marks what can run while indexes are being built. */
public interface DumbAware { }
