/*
 * Compares the platform's reference search with GoReferencesSearch for a function declared in one
 * file and used in another file of the same package. The second file documents Twice with a
 * bracketed doc link to Helper. With the comment-reference registry key on, the plain search
 * reports that link as a GoCommentReference besides the three call sites, while the Go search
 * returns only the calls. The key is set back to false in a finally block, even when an assertion
 * fails.
 */
package com.selradex.psi;

import com.intellij.idea.commands.UsagesCommand;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.selradex.comments.GoCommentReference;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The references to a function across the files of its package: a plain reference search also finds the doc link
 * to it in a comment, the Go search leaves comments out.
 */
class GoReferencesSearchTest {
  /**
   * JUnit injects a fresh temporary directory that holds both package files.
   */
  @TempDir Path dir;

  @Test
  void referencesAcrossFilesWithoutComments() throws Exception {
    Files.writeString(dir.resolve("a.go"), "package p\n\nfunc Helper() int { return 1 }\n\nfunc a() int {\n\treturn Helper()\n}\n");
    Files.writeString(dir.resolve("b.go"), "package p\n\n// Twice calls [Helper] two times.\nfunc Twice() int {\n\treturn Helper() + Helper()\n}\n");
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    PsiFile a = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("a.go").toString()));
    // indexOf finds the first Helper, the one in its declaration, and the offset is mapped to the
    // declared function.
    PsiElement helper = UsagesCommand.target(a, a.getText().indexOf("Helper"));
    assertInstanceOf(GoFunctionDeclaration.class, helper);

    Registry.setValue("go.comment.references.enabled", "true");
    try {
      Collection<PsiReference> all = ReferencesSearch.search(helper).findAll();
      // Four in all: one call in a.go, two calls in b.go and the doc link in its comment.
      assertEquals(4, all.size());
      assertEquals(1, all.stream().filter(GoCommentReference.class::isInstance).count());

      Collection<PsiReference> code = GoReferencesSearch.search(helper).findAll();
      // The same three calls, with the comment link left out.
      assertEquals(3, code.size());
      assertTrue(code.stream().noneMatch(GoCommentReference.class::isInstance));
    }
    finally {
      Registry.setValue("go.comment.references.enabled", "false");
    }
  }
}
