package com.intellij.session.share;

/** What sharing a session reports when it is done. */
public interface ShareResult {
}
