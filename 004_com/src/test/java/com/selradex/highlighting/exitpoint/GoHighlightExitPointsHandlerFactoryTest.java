/*
 * Places an editor caret at the first occurrence of a snippet in one fixed Go function and asks
 * the exit-points factory for a handler. It runs that handler and returns the highlighted read
 * ranges as text. The three tests start from a return, a break and a result type.
 */
package com.selradex.highlighting.exitpoint;

import com.selradex.psi.GoFile;
import com.selradex.psi.impl.GoElementFactory;
import com.intellij.codeInsight.highlighting.HighlightUsagesHandlerBase;
import com.intellij.idea.commands.IntentionCommand;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDocumentManager;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The exit points highlighted from a 'return', a 'break' and a result type, through the registered factory. */
class GoHighlightExitPointsHandlerFactoryTest {
  /**
   * The function holds a panic, a break of the range loop, a break of an inner for loop and a
   * function literal with its own return, so each test can show what is left out.
   */
  private static final String TEXT = """
    package p

    func f(xs []int) (int, error) {
    	for _, x := range xs {
    		if x < 0 {
    			panic("negative")
    		}
    		if x == 0 {
    			break
    		}
    		for {
    			break
    		}
    	}
    	g := func() int { return 1 }
    	if len(xs) == 0 {
    		return g(), nil
    	}
    	return 0, nil
    }
    """;

  private static List<String> highlighted(String atText) {
    Project project = ProjectManager.getInstance().getDefaultProject();
    GoFile file = GoElementFactory.createFileFromText(project, TEXT);
    // The caret sits at the start of the first match of atText, so each snippet must be specific
    // enough to land on the intended token.
    var editor = IntentionCommand.editor(project, PsiDocumentManager.getInstance(project).getDocument(file), TEXT.indexOf(atText));
    HighlightUsagesHandlerBase<?> handler = new GoHighlightExitPointsHandlerFactory().createHighlightUsagesHandler(editor, file);
    // Returns null when the factory gives no handler at the caret, which then fails the comparison
    // with an expected list.
    if (handler == null) return null;
    handler.highlightUsages();
    // Each range is cut out of TEXT, which works because the file was created from that same
    // string.
    return handler.getReadUsages().stream().map((TextRange r) -> r.substring(TEXT)).toList();
  }

  @Test
  void returnHighlightsTheFunctionsReturnsAndPanicsButNotThoseOfALiteral() {
    // The literal's "return 1" is missing from the list, while the panic counts as an exit of f.
    assertEquals(List.of("func", "panic(\"negative\")", "return g(), nil", "return 0, nil"), highlighted("return 0"));
  }

  @Test
  void breakHighlightsItsLoopOnly() {
    // The snippet starts at the break of the x == 0 branch, the one followed by the inner for. The
    // outer for and that break are expected, but not the inner loop's break.
    assertEquals(List.of("for", "break"), highlighted("break\n\t\t}\n\t\tfor"));
  }

  @Test
  void resultTypeHighlightsItsValueInEachReturn() {
    // The caret is on "error", the second result. It matches the second value of each return, the
    // two nil, and not the first values.
    assertEquals(List.of("error", "nil", "nil"), highlighted("error)"));
  }
}
