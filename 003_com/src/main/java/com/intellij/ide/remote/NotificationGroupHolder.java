package com.intellij.ide.remote;

/** The group a licensing notification is shown in. */
public interface NotificationGroupHolder {
}
