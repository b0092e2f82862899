/*
 * Tests inlining a constant that is used twice in one return statement. The handler first confirms
 * it can inline the definition and then inlines it with no editor. After the documents are
 * committed, the declaration is gone and both uses read 10.
 */
package com.selradex.refactor.inline;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.selradex.psi.GoConstDefinition;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Inlining a constant puts its value at each use and deletes the declaration. */
class GoInlineVarOrConstHandlerTest {
  @TempDir Path dir;

  @Test
  void constantIsInlined() throws Exception {
    // One use is a plain comparison and the other sits inside n+limit, so each reference must be
    // replaced on its own.
    Files.writeString(dir.resolve("a.go"), "package p\n\nconst limit = 10\n\nfunc f(n int) bool {\n\treturn n < limit && n+limit > 0\n}\n");
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("a.go").toString()));
    GoConstDefinition limit = PsiTreeUtil.findChildOfType(file, GoConstDefinition.class);

    GoInlineVarOrConstHandler handler = new GoInlineVarOrConstHandler();
    // The definition must be accepted before it is inlined.
    assertTrue(handler.canInlineElement(limit));
    // A null editor is passed, so the inlining does not depend on a caret.
    handler.inlineElement(project, null, limit);
    // Commits the pending document edits so that getText shows the result.
    PsiDocumentManager.getInstance(project).commitAllDocuments();

    // the declaration's blank lines stay behind (gofmt would fold them)
    assertEquals("package p\n\nfunc f(n int) bool {\n\treturn n < 10 && n+10 > 0\n}\n", file.getText().replaceAll("\n{3,}", "\n\n"));
  }
}
