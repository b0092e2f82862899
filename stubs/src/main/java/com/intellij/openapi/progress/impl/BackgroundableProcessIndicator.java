// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.progress.impl;

import com.intellij.openapi.progress.util.ProgressIndicatorBase;

/** The indicator of a background task, with the task's title; running between start and stop. */
public class BackgroundableProcessIndicator extends ProgressIndicatorBase {
  private final String title;
  private volatile boolean running;

  public BackgroundableProcessIndicator(String title) { this.title = title; }

  public String getTitle() { return title; }

  public void start() { running = true; }

  public void stop() { running = false; }

  public boolean isRunning() { return running; }
}
