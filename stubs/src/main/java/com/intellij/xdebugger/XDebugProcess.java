// Stand-in for the host platform: only what this project calls.
package com.intellij.xdebugger;

/** A running debugger of one debug session. */
public abstract class XDebugProcess {
}
