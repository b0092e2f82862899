/*
 * Parses fuzz corpus text with the corpus language's parser definition, making an in-memory file
 * in the default project. The tests check the top-level header and value nodes, and where an error
 * element lands when a value comes before the header.
 */
package com.selradex.execution.testing;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.util.PsiTreeUtil;
import com.selradex.execution.testing.frameworks.gofuzz.corpus.GoFuzzCorpusElementType;
import com.selradex.execution.testing.frameworks.gofuzz.corpus.GoFuzzCorpusLanguage;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

/** A fuzz corpus file ("go test fuzz v1" and one value a line) parses through the registered parser definition. */
class GoFuzzCorpusParserTest {
  /**
   * The file is built from text alone, with no file on disk behind it.
   */
  private static PsiFile parse(String text) {
    return PsiFileFactory.getInstance(ProjectManager.getInstance().getDefaultProject())
      .createFileFromText("seed", GoFuzzCorpusLanguage.INSTANCE, text);
  }

  /**
   * Only top-level nodes are walked, and only header and value nodes are kept, so newlines and
   * other tokens are left out of the list.
   */
  private static List<String> children(PsiFile file) {
    List<String> result = new ArrayList<>();
    for (ASTNode node = file.getNode().getFirstChildNode(); node != null; node = node.getTreeNext()) {
      if (node.getElementType() == GoFuzzCorpusElementType.Companion.getHEADER() || node.getElementType() == GoFuzzCorpusElementType.Companion.getVALUE()) {
        result.add(node.getText());
      }
    }
    return result;
  }

  @Test
  void headerAndValues() {
    PsiFile file = parse("go test fuzz v1\nstring(\"abc\")\nint(42)\n");
    // No error element means the text parsed cleanly.
    assertNull(PsiTreeUtil.findChildOfType(file, PsiErrorElement.class));
    assertEquals(List.of("go test fuzz v1", "string(\"abc\")", "int(42)"), children(file));
  }

  @Test
  void valueBeforeHeaderIsAnError() {
    PsiFile file = parse("int(1)\ngo test fuzz v1\n");
    PsiErrorElement error = PsiTreeUtil.findChildOfType(file, PsiErrorElement.class);
    // The value before the header is what the error element wraps.
    assertEquals("int(1)", error.getText());
  }
}
