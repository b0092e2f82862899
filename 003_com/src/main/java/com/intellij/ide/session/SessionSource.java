package com.intellij.ide.session;

/** Where the sessions that the about dialog tells of come from. */
public interface SessionSource {
}
