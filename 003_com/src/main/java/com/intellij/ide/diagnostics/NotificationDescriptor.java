package com.intellij.ide.diagnostics;

import com.intellij.ide.remote.NotificationGroupHolder;
import com.intellij.ide.remote.NotificationSource;

import java.util.List;

/** A notification read from its XML: its group, message, title, sender and attributes. */
public record NotificationDescriptor(NotificationGroupHolder group, String message, String title, String sender,
                                     List<NotificationAttribute> attributes) implements NotificationSource {
}
