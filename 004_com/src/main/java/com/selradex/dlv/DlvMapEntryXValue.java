/*
 * Shows one map entry as a single tree node whose text is "key -> value", built from the key's and
 * value's own presentations. Expanding the node gives two children, named "key" and "value", that
 * show the wrapped values themselves.
 */
package com.selradex.dlv;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.util.Pair;
import com.intellij.xdebugger.frame.XCompositeNode;
import com.intellij.xdebugger.frame.XNamedValue;
import com.intellij.xdebugger.frame.XValueChildrenList;
import com.intellij.xdebugger.frame.XValueNode;
import com.intellij.xdebugger.frame.XValuePlace;
import com.intellij.xdebugger.frame.presentation.XRegularValuePresentation;
import com.intellij.xdebugger.frame.presentation.XValuePresentation;
import com.intellij.xdebugger.impl.ui.tree.nodes.XValuePresentationUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.Promise;

class DlvMapEntryXValue extends XNamedValue {
  @NotNull private final DlvXValue myKey;
  @NotNull private final DlvXValue myValue;

  DlvMapEntryXValue(@NotNull String name, @NotNull DlvXValue key, @NotNull DlvXValue value) {
    super(name);
    myKey = key;
    myValue = value;
  }

  @Nullable
  @Override
  public String getEvaluationExpression() {
    return "";
  }

  @Override
  public void computePresentation(@NotNull XValueNode node, @NotNull XValuePlace place) {
    // The key presentation is computed first, then the value's, and both are paired. The node is
    // set only once both promises succeed, and it is marked as expandable.
    myKey.computePresentation(node).thenAsync(
      k -> myValue.computePresentation(node).then(v -> Pair.create(k, v)))
      .onSuccess(p -> {
        String k = XValuePresentationUtil.computeValueText(p.first);
        String v = XValuePresentationUtil.computeValueText(p.second);
        node.setPresentation(AllIcons.Debugger.Value, new XRegularValuePresentation(k + " -> " + v, null), true);
      });
  }

  @Override
  public void computeChildren(@NotNull XCompositeNode node) {
    // Passing true to addChildren marks this as the final batch of children.
    XValueChildrenList list = new XValueChildrenList(2);
    list.add("key", myKey);
    list.add("value", myValue);
    node.addChildren(list, true);
  }
}
