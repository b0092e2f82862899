package com.intellij.ide.settings.panels.model;

/** The model of an invitation banner: who takes part and what can be done. */
public interface BannerModel {
}
