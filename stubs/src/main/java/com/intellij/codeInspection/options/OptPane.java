// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInspection.options;

import java.util.List;

/** The options form of an inspection, as a tree of components bound to the inspection's fields by name. */
public record OptPane(List<OptRegularComponent> components) {
  public static final OptPane EMPTY = new OptPane(List.of());

  public static OptPane pane(OptRegularComponent... components) { return new OptPane(List.of(components)); }

  public static OptCheckbox checkbox(String bindId, Object label, OptRegularComponent... children) {
    return new OptCheckbox(bindId, label, List.of(children));
  }

  public static OptSeparator separator() { return new OptSeparator(null); }

  public static OptSeparator separator(Object label) { return new OptSeparator(label); }

  public static OptGroup group(Object label, OptRegularComponent... children) { return new OptGroup(label, List.of(children)); }

  public static OptTable table(Object label, OptTableColumn... columns) { return new OptTable(label, List.of(columns)); }

  public static OptTableColumn column(String bindId, Object name) { return new OptTableColumn(bindId, name); }

  public static OptStringList stringList(String bindId, Object label) { return new OptStringList(bindId, label); }

  public OptPane prefix(String bindPrefix) { return this; }

  public OptRegularComponent asCheckbox(String bindId, Object label) { return new OptCheckbox(bindId, label, components); }
}
