// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.roots;

import com.intellij.openapi.module.Module;

import java.util.ArrayList;
import java.util.List;

/** The roots of a module being set up; the content roots added are kept. */
public class ModifiableRootModel {
  private final Module myModule;
  private final List<String> myContentEntries = new ArrayList<>();

  public ModifiableRootModel(Module module) { myModule = module; }

  public Module getModule() { return myModule; }

  public void addContentEntry(String path) { myContentEntries.add(path); }

  public List<String> getContentEntryPaths() { return myContentEntries; }
}
