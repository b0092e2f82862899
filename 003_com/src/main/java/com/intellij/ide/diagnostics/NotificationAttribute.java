package com.intellij.ide.diagnostics;

/** One attribute of a notification read from its XML: name and value. */
public record NotificationAttribute(String name, String value) {
}
