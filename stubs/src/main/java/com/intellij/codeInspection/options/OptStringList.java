// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInspection.options;

/** An editable list of strings of the options form, bound by name to a list field. */
public record OptStringList(String bindId, Object label) implements OptRegularComponent {
  @Override
  public OptStringList prefix(String bindPrefix) {
    return new OptStringList(bindPrefix + "." + bindId, label);
  }
}
