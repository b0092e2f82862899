package com.intellij.ide.consent.state;

/** How far the subscription tips got. */
public interface TipsState {
}
