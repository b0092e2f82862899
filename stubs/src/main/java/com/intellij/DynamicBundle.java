// Stand-in for the host platform: only what this project calls.
package com.intellij;

/** A bundle of texts; here the same as {@link AbstractBundle}, in the one language there is. */
public class DynamicBundle extends AbstractBundle {
  public DynamicBundle(String pathToBundle) { super(pathToBundle); }

  public DynamicBundle(Class<?> bundleClass, String pathToBundle) { super(pathToBundle); }
}
