package com.intellij.ide.consent.dialog;

/**
 * The data-sharing panel's presenter of a remote setting; the panel reaches its members only through its
 * reflective calls.
 */
final class RemotePropertyItem {
}
