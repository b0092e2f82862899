// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.platform.codeWithMe.portForwarding.socket;

/** The state of the server socket behind a forwarded port. */
public interface ServerSocketPortState {
}
