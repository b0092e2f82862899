/*
 * Loads each Go icon once, as a constant of this interface, from an SVG file in the part's
 * resources, so every user shares the same Icon objects.
 */
package com.selradex;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

/** The icons of the Go part, loaded from the part's resources under /icons. */
public interface GoIcons {
  Icon ICON = load("go");
  Icon GO_MOD = load("goMod");
  Icon PACKAGE = load("package");
  Icon DIRECTORY = load("directory");
  Icon TYPE = load("type");
  Icon INTERFACE = load("interface");
  Icon FUNCTION = load("function");
  Icon METHOD = load("method");
  Icon RECEIVER = load("receiver");
  Icon PARAMETER = load("parameter");
  Icon VARIABLE = load("variable");
  Icon CONSTANT = load("constant");
  Icon TEST_RUN = load("testRun");
  Icon NEW_TEST = load("newTest");
  Icon RECORD_DEBUG = load("recordDebug");
  Icon ADD_DATASOURCE = load("addDatasource");

  /**
   * Builds the resource path from the short name; for example "goMod" becomes /icons/goMod.svg,
   * looked up relative to GoIcons.class.
   */
  private static Icon load(String name) {
    return IconLoader.getIcon("/icons/" + name + ".svg", GoIcons.class);
  }
}
