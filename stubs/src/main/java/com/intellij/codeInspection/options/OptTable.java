// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInspection.options;

import java.util.List;

/** A table of the options form: its columns are bound to list fields of the same length, one row per index. */
public record OptTable(Object label, List<OptTableColumn> children) implements OptRegularComponent {
  @Override
  public OptTable prefix(String bindPrefix) {
    return new OptTable(label, children.stream().map(column -> column.prefix(bindPrefix)).toList());
  }
}
