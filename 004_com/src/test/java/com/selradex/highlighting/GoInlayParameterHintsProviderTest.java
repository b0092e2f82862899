/*
 * Asks the inlay parameter hints provider for hints on the composite literal and on the return
 * statement of one fixed source. Each hint is rendered as its text plus the source character at
 * its offset, which shows where the hint lands.
 */
package com.selradex.highlighting;

import com.selradex.psi.GoFile;
import com.selradex.psi.GoLiteralValue;
import com.selradex.psi.GoReturnStatement;
import com.selradex.psi.impl.GoElementFactory;
import com.intellij.codeInsight.hints.InlayInfo;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** Name hints on struct values given by position and on simple returned values. */
class GoInlayParameterHintsProviderTest {
  private static final String TEXT = "package p\n\ntype T struct {\n\tX, Y int\n}\n\n" +
                                     "func f(d int) (t T, ok bool) {\n\treturn T{1, d}, true\n}\n";

  private static List<String> hints(List<InlayInfo> infos) {
    // For example, the hint X placed before the 1 in T{1, d} becomes X@1.
    return infos.stream().map(i -> i.getText() + "@" + TEXT.substring(i.getOffset(), i.getOffset() + 1)).toList();
  }

  @Test
  void positionalFieldsAndReturnedValuesGetNames() {
    GoFile file = GoElementFactory.createFileFromText(ProjectManager.getInstance().getDefaultProject(), TEXT);
    GoInlayParameterHintsProvider provider = new GoInlayParameterHintsProvider();
    // T{1, d} gives its values by position, so 1 and d get the field names X and Y.
    assertEquals(List.of("X@1", "Y@d"), hints(provider.getParameterHints(PsiTreeUtil.findChildOfType(file, GoLiteralValue.class))));
    // a composite literal is no simple value: only the literal true gets its result's name
    assertEquals(List.of("ok@t"), hints(provider.getParameterHints(PsiTreeUtil.findChildOfType(file, GoReturnStatement.class))));
  }
}
