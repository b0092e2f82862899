// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInspection.options;

/** A column of an options table, bound by name to a list field. */
public record OptTableColumn(String bindId, Object name) {
  public OptTableColumn prefix(String bindPrefix) {
    return new OptTableColumn(bindPrefix + "." + bindId, name);
  }
}
