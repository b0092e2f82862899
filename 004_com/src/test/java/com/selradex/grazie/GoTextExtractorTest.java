package com.selradex.grazie;

import com.intellij.grazie.text.TextContent;
import com.intellij.grazie.text.TextContent.TextDomain;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.util.PsiTreeUtil;
import com.selradex.GoLanguage;
import com.selradex.psi.GoStringLiteral;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

/** The text checked for spelling and grammar: a declaration's comment lines as documentation, a string without its escapes, no import path. */
class GoTextExtractorTest {
  private static final Project PROJECT = ProjectManager.getInstance().getDefaultProject();

  @Test
  void extractsDocumentationAndLiterals() {
    String text = "package p\n\nimport \"fmt\"\n\n// Greet says hello\n// to the world.\nfunc Greet() {\n\tfmt.Println(\"hello\\tworld\\x21\")\n}\n";
    PsiFile file = PsiFileFactory.getInstance(PROJECT).createFileFromText("a.go", GoLanguage.INSTANCE, text);
    GoTextExtractor extractor = new GoTextExtractor();
    EnumSet<TextDomain> all = EnumSet.allOf(TextDomain.class);

    List<String> comments = new ArrayList<>();
    for (PsiComment comment : PsiTreeUtil.findChildrenOfType(file, PsiComment.class)) {
      TextContent content = extractor.buildTextContent(comment, all);
      comments.add(content.getDomain() + ": " + content);
    }
    // both lines of the comment make one text, whichever line is asked for
    String doc = "DOCUMENTATION: // Greet says hello\n// to the world.";
    assertEquals(List.of(doc, doc), comments);

    List<GoStringLiteral> literals = new ArrayList<>(PsiTreeUtil.findChildrenOfType(file, GoStringLiteral.class));
    assertNull(extractor.buildTextContent(literals.get(0), all));
    // the tab escape becomes a tab, the hex escape an unknown fragment
    assertEquals("\"hello\tworld" + TextContent.UNKNOWN + "\"", extractor.buildTextContent(literals.get(1), all).toString());
  }
}
