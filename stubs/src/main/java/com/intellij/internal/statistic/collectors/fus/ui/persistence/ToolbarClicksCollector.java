// Stand-in for the host platform: only what this project calls.
package com.intellij.internal.statistic.collectors.fus.ui.persistence;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.DataContext;

import java.awt.event.InputEvent;

/** Counts clicks on toolbar buttons for statistics; nothing is recorded or sent here. */
public final class ToolbarClicksCollector {
  private ToolbarClicksCollector() { }

  public static void record(AnAction action, String place, InputEvent event, DataContext dataContext) { }
}
