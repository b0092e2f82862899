// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.module;

import javax.swing.Icon;

/** The kind of a module, with its name and icon; the stand-in knows one plain kind. */
public class ModuleType<T> {
  private static final ModuleType<?> DEFAULT = new ModuleType<>("GENERAL_MODULE");

  private final String myId;

  protected ModuleType(String id) { myId = id; }

  public static ModuleType<?> get(Module module) { return DEFAULT; }

  public String getId() { return myId; }

  public String getName() { return myId; }

  public Icon getIcon() { return null; }
}
