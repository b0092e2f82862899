package com.selradex.execution.testing.frameworks.gotest;

import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.selradex.execution.testing.GoTestFunctionType;

import java.util.Arrays;

/** The Generate menu's gotest entries: one action a test function type, each writing its function from its template. */
public class GotestGenerateActionGroup extends ActionGroup {
  private final AnAction[] myChildren = Arrays.stream(GoTestFunctionType.values()).map(GotestGenerateAction::new).toArray(AnAction[]::new);

  @Override
  public AnAction[] getChildren(AnActionEvent e) {
    return myChildren;
  }
}
