package com.intellij.ide.session.remote;

/** Makes the proxy through which a dialog reaches the remote sessions. */
public interface SessionProxyFactory {
}
