// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.module;

/** The kind of module of web-style (non-Java) projects. */
public class WebModuleTypeBase<T> extends ModuleType<T> {
  private static final WebModuleTypeBase<?> INSTANCE = new WebModuleTypeBase<>();

  protected WebModuleTypeBase() { super("WEB_MODULE"); }

  public static WebModuleTypeBase<?> getInstance() { return INSTANCE; }
}
