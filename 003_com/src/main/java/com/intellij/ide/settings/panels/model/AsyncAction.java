package com.intellij.ide.settings.panels.model;

import java.util.concurrent.CompletionStage;

/** A banner action that runs in the background; its button waits for the result. */
public interface AsyncAction extends BannerAction {
  CompletionStage execute();
}
