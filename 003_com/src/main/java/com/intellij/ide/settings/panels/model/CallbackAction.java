package com.intellij.ide.settings.panels.model;

/** A banner action that calls back the banner's handler. */
public interface CallbackAction extends BannerAction {
}
