// Stand-in for the host platform: only what this project calls.
package com.intellij.xdebugger.attach;

/** A machine whose processes a debugger can attach to. */
public interface XAttachHost {
}
