// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.diagnostic;

/** Marks exceptions that steer control and are never logged. */
public interface ControlFlowException { }
