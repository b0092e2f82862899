/*
 * Defines a gotest generate action parameterised by a test function type, so one class can serve
 * each type.
 */
package com.selradex.execution.testing.frameworks.gotest;

import com.selradex.execution.testing.GoTestFunctionType;
import com.selradex.generate.GoGenerateTestActionBase;
import com.selradex.i18n.GoBundle;
import com.intellij.openapi.actionSystem.Presentation;

import org.jetbrains.annotations.NotNull;

public class GotestGenerateAction extends GoGenerateTestActionBase {
  public GotestGenerateAction(@NotNull GoTestFunctionType type) {
    // The name string is derived from the type's prefix; a prefix P yields "Go P.go".
    super(GotestFramework.INSTANCE, new GoGenerateTestActionHandler(type, "Go " + type.getPrefix() + ".go"));
    Presentation presentation = getTemplatePresentation();
    presentation.setText(type.getPresentationText());
    // The type's presentation text fills both the menu text and the argument of the localized
    // description message.
    presentation.setDescription(GoBundle.message("go.test.generate.function.description", type.getPresentationText()));
  }
}
