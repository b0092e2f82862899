package com.intellij.ide.remote;

/** A notification as the licensing code received it, before it is shown. */
public interface NotificationSource {
}
