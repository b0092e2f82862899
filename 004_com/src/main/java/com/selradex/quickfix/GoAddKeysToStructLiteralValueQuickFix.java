/*
 * Quick fix that turns the positional elements of a struct literal into keyed ones. applyFix takes
 * the literal from the flagged composite literal or literal value and finds its struct type. It
 * then pairs elements with fields through processElements and replaces each unkeyed element with a
 * keyed one parsed from a generated snippet.
 */
package com.selradex.quickfix;

import com.selradex.i18n.GoBundle;
import com.selradex.inspections.GoInspectionUtil;
import com.selradex.psi.GoCompositeLit;
import com.selradex.psi.GoElement;
import com.selradex.psi.GoLiteralValue;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoStructType;
import com.selradex.psi.impl.GoElementFactory;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

import java.util.List;
import java.util.function.BiConsumer;

import org.jetbrains.annotations.NotNull;

/** Writes the field names into a struct literal whose values are given by position: "T{1, 2}" becomes "T{A: 1, B: 2}". */
public final class GoAddKeysToStructLiteralValueQuickFix implements LocalQuickFix {
  @Override
  public @NotNull String getFamilyName() {
    return GoBundle.message("go.fix.add.keys.to.struct.literal.value");
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    PsiElement element = descriptor.getPsiElement();
    GoLiteralValue literal = element instanceof GoCompositeLit composite ? composite.getLiteralValue() :
                             element instanceof GoLiteralValue value ? value : null;
    GoStructType type = GoInspectionUtil.findStructTypeForLiteralValue(literal);
    if (literal == null || type == null) return;
    processElements(literal.getElementList(), type.getFieldDefinitions(), (e, field) -> {
      // Elements that already have a key are left as they are. A field whose name is null gives no
      // key to write.
      if (e.getKey() != null || field.getName() == null) return;
      // The value keeps its own source text: for field A and value 1 the snippet holds "T{A: 1}".
      GoElement keyed = GoElementFactory.createElement(project, "package a; var _ = T{" + field.getName() + ": " + e.getText() + "}", GoElement.class);
      e.replace(keyed);
    });
  }

  /**
   * Pairs each positional element with the field at its position; false, with nothing done, when there are more
   * elements than fields.
   */
  public static boolean processElements(@NotNull List<GoElement> elements, @NotNull List<? extends GoNamedElement> fields,
                                        @NotNull BiConsumer<GoElement, GoNamedElement> consumer) {
    // With more elements than fields, the literal stays unchanged. With fewer, the trailing fields
    // are simply not used.
    if (elements.size() > fields.size()) return false;
    for (int i = 0; i < elements.size(); i++) {
      consumer.accept(elements.get(i), fields.get(i));
    }
    return true;
  }
}
