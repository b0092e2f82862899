package com.intellij.ide.settings.panels.model;

/** One action button of an invitation banner. */
public interface BannerAction {
}
