package com.intellij.ide.session.remote;

/** What holds the remote sessions of a dialog while it is shown. */
public interface SessionHolder {
}
