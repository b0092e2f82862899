package com.intellij.ide.settings.panels.model;

/** A banner action performed when its button is pressed. */
public interface ListenerAction extends BannerAction {
}
