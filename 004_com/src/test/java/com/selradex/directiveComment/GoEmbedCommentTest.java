/*
 * Writes a Go file whose only comment is a "//go:embed" directive into a temporary directory,
 * opens that directory as a project and finds the comment in the parsed file. It then asks the
 * comment reference provider for the comment's references and checks their texts and what each one
 * resolves to.
 */
package com.selradex.directiveComment;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.selradex.comments.GoCommentReferenceContributor;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

/**
 * The paths of a "//go:embed" directive refer to the files and directories beside the Go file, part by part; a quoted
 * path counts without its quotes, and a glob pattern ends the references of its path.
 */
class GoEmbedCommentTest {
  @TempDir Path dir;

  @Test
  void embedPathsReferToTheirFiles() throws Exception {
    Files.createDirectories(dir.resolve("static"));
    Files.writeString(dir.resolve("static/index.html"), "<html/>");
    // The directive has three paths: a quoted one whose parts all exist, a glob whose first part
    // exists, and a file that does not exist.
    Files.writeString(dir.resolve("a.go"), "package p\n\nimport \"embed\"\n\n//go:embed \"static/index.html\" static/*.css missing.txt\nvar content embed.FS\n");
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("a.go").toString()));
    PsiComment comment = PsiTreeUtil.findChildOfType(file, PsiComment.class);

    List<PsiReference> references = GoCommentReferenceContributor.GoCommentReferenceProvider.getReferences(comment);
    assertEquals(List.of("static", "index.html", "static", "missing.txt"), references.stream().map(r -> r.getCanonicalText()).toList());
    assertInstanceOf(PsiDirectory.class, references.get(0).resolve());
    assertEquals("index.html", ((PsiFile)references.get(1).resolve()).getName());
    // A path with no file behind it still yields a reference, but that reference resolves to null.
    assertNull(references.get(3).resolve());
  }
}
