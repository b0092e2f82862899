package com.selradex.documentation;

import com.intellij.openapi.project.ProjectManager;
import com.intellij.psi.PsiComment;
import com.intellij.psi.util.PsiTreeUtil;
import com.selradex.GoCommentsConverter;
import com.selradex.psi.GoFile;
import com.selradex.psi.impl.GoElementFactory;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** The doc comment of a function becomes the HTML of its documentation: paragraphs, a heading, a code block, a URL. */
class GoDocCommentHtmlTest {
  @Test
  void functionDocCommentToHtml() {
    GoFile file = GoElementFactory.createFileFromText(ProjectManager.getInstance().getDefaultProject(),
      "package p\n\n// Sum adds two numbers.\n// It never fails.\n//\n// # Usage\n//\n//\tx := Sum(1, 2)\n//\n// See https://go.dev/ref/spec.\nfunc Sum(a, b int) int { return a + b }\n");
    // the comments above the function, the only ones of the file (the parser keeps them ahead of the empty import list)
    List<PsiComment> comments = new ArrayList<>(PsiTreeUtil.findChildrenOfType(file, PsiComment.class));
    assertEquals("""
                   <p>Sum adds two numbers.
                   It never fails.
                   </p>
                   <h2> Usage</h2>
                   <pre>x := Sum(1, 2)</pre>
                   <p>See <a href="https://go.dev/ref/spec">https://go.dev/ref/spec</a>.
                   </p>
                   """, new GoCommentsConverter().toHtml(comments, null));
  }
}
