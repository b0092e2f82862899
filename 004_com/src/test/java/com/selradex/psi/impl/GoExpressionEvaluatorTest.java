package com.selradex.psi.impl;

import com.intellij.openapi.project.ProjectManager;
import com.selradex.psi.GoConstDefinition;
import com.selradex.psi.GoFile;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

/**
 * Constants evaluate through iota (declared in the builtin package of the Go SDK on the PATH), references to other
 * constants and operators; a variable's call result does not.
 */
class GoExpressionEvaluatorTest {
  @Test
  void constantExpressionsEvaluate() {
    GoFile file = GoElementFactory.createFileFromText(ProjectManager.getInstance().getDefaultProject(),
      "package p\n\nconst (\n\tA = iota * 2\n\tB\n\tC\n)\n\nconst D = C<<2 + 1\n\nconst S = \"go\" + \"pher\"\n\nfunc f() int { return 1 }\n\nvar V = f()\n");
    List<GoConstDefinition> constants = file.getConstants();
    assertEquals("4", String.valueOf(constants.get(2).getValue()));
    assertEquals("17", String.valueOf(constants.get(3).getValue()));
    assertEquals("\"gopher\"", String.valueOf(constants.get(4).getValue()));
    assertNull(file.getVars().get(0).getValue());
  }
}
