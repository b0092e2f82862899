package com.intellij.ide.remote;

/** Something that adds an action to a licensing notification. */
public interface NotificationActionProvider {
}
