/*
 * Builds Delve variable trees by hand, without any Delve process, and wraps them in DlvXValue with
 * no debug process. It then reads back the child rows and presentations through nodes that record
 * text as soon as they are called. Results are read right after the compute calls return, so the
 * checks rely on these values answering synchronously.
 */
package com.selradex.dlv;

import com.intellij.xdebugger.frame.XCompositeNode;
import com.intellij.xdebugger.frame.XValueChildrenList;
import com.intellij.xdebugger.frame.XValueNode;
import com.intellij.xdebugger.frame.XValuePlace;
import com.intellij.xdebugger.impl.ui.tree.nodes.XValuePresentationUtil;
import com.selradex.dlv.protocol.DlvApi;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** The children Delve read inside a value: a map's as "key -> value" rows, a slice's elements under their index. */
class DlvXValueTest {
  /**
   * Fills only the fields the rows depend on; kind numbers are passed as given.
   */
  private static DlvApi.Variable variable(String name, String type, int kind, String value, DlvApi.Variable... children) {
    DlvApi.Variable variable = new DlvApi.Variable();
    variable.name = name;
    variable.type = type;
    variable.kind = kind;
    variable.value = value;
    variable.children = children;
    return variable;
  }

  /** Each child as "name: shown text". */
  private static List<String> children(DlvApi.Variable variable) {
    List<String> rows = new ArrayList<>();
    // Each child is presented at tree place and recorded as "name: text". An error message is
    // recorded as "error: " plus the message.
    new DlvXValue(variable, null, 0, -1).computeChildren(new XCompositeNode() {
      @Override public void addChildren(XValueChildrenList list, boolean last) {
        for (int i = 0; i < list.size(); i++) {
          String name = list.getName(i);
          XValueNode node = (icon, presentation, hasChildren) -> rows.add(name + ": " + XValuePresentationUtil.computeValueText(presentation));
          list.getValue(i).computePresentation(node, XValuePlace.TREE);
        }
      }
      @Override public void setErrorMessage(String errorMessage) { rows.add("error: " + errorMessage); }
    });
    return rows;
  }

  @Test
  void mapEntriesAndSliceElements() {
    // A map's children arrive as a flat key, value, key, value list. Two pairs become two rows
    // named by pair index 0 and 1, each with its quoted string key, then "->", then the value.
    DlvApi.Variable map = variable("m", "map[string]int", 21, "",
                                   variable("", "string", 24, "a"), variable("", "int", 2, "1"),
                                   variable("", "string", 24, "b"), variable("", "int", 2, "2"));
    assertEquals(List.of("0: \"a\" -> 1", "1: \"b\" -> 2"), children(map));
    // A slice element is named by its index in brackets, so the one element 7 becomes "[0]: 7".
    DlvApi.Variable slice = variable("s", "[]int", 23, "", variable("", "int", 2, "7"));
    assertEquals(List.of("[0]: 7"), children(slice));
  }

  @Test
  void anInterfaceShowsTheValueItHoldsAndANilOneNoChildren() {
    // The interface's single "data" child supplies the shown text 42, and the node is told it has
    // children, which adds " +".
    DlvApi.Variable any = variable("a", "interface {}", 20, "", variable("data", "int", 2, "42"));
    // A nil interface comes with one empty child that has no type; it shows "nil" and reports no
    // children.
    DlvApi.Variable nil = variable("e", "error", 20, "", variable("", "", 0, ""));
    List<String> shown = new ArrayList<>();
    for (DlvApi.Variable v : List.of(any, nil)) {
      new DlvXValue(v, null, 0, -1).computePresentation(
        (icon, presentation, hasChildren) -> shown.add(XValuePresentationUtil.computeValueText(presentation) + (hasChildren ? " +" : "")), XValuePlace.TREE);
    }
    assertEquals(List.of("42 +", "nil"), shown);
  }
}
