// Stand-in for the host platform: only what this project calls.
package com.intellij.xdebugger.attach;

/** A WSL distribution of this machine. */
public class WslAttachHost implements XAttachHost {
}
