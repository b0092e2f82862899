package com.intellij.ide.consent.dialog;

/** The tabs and state of the about and licence dialog. */
public interface AboutModel {
}
