/*
 * Checks how the Go template support plugs into the IDE, in four independent tests: the registered
 * Go-reference support, a type-hint intention run on a real file, a file-type association
 * intention, and the language substitutor with its default setting. Files are written to a JUnit
 * temp directory and resolved to PSI through the local file system against the default project.
 * This means each intention works on a real on-disk file and its document.
 */
package com.selradex.template.integration;

import com.intellij.idea.commands.IntentionCommand;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.testFramework.LightVirtualFile;
import com.selradex.psi.GoLangSupport;
import com.selradex.template.file.GoTemplateFileType;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.*;

/** The Go template integration: its registered support, the type hint, the extension association and the (off by default) substitution. */
class GoTemplateIntegrationTest {
  private final Project project = ProjectManager.getInstance().getDefaultProject();

  @Test
  void goTemplateFilesMayReferToGoThroughTheRegisteredSupport() {
    assertTrue(Arrays.asList(GoLangSupport.Util.getFileTypesWithReferencesToGo()).contains(GoTemplateFileType.INSTANCE));
  }

  @Test
  void theTypeHintIntentionAddsTheDotTypeCommentOnce(@TempDir Path dir) throws IOException {
    // The text has a top-level {{.Title}} and a {{.Name}} inside a define block. The expected
    // result shows the hint inserted only before the {{.Name}} action.
    String text = "<h1>{{.Title}}</h1>\n{{define \"row\"}}<td>{{.Name}}</td>{{end}}\n";
    PsiFile file = psiFile(Files.writeString(dir.resolve("page.gohtml"), text));
    String name = new GoAddTemplateTypeHintIntention().getText();

    // IntentionCommand.invoke returns the resulting file text. The test reads a null result as the
    // intention not being offered at that offset.
    String hinted = IntentionCommand.invoke(file, text.indexOf(".Name"), name);

    assertEquals("<h1>{{.Title}}</h1>\n{{define \"row\"}}<td>{{/* gotype:  */}}{{.Name}}</td>{{end}}\n", hinted);
    // Once the hint is in place, invoking again at .Name yields null, so the comment is added only
    // once. The .Title action still gets a non-null result.
    assertNull(IntentionCommand.invoke(file, hinted.indexOf(".Name"), name));
    assertNotNull(IntentionCommand.invoke(file, hinted.indexOf(".Title"), name));
  }

  @Test
  void associatingTheExtensionMakesItsFilesGoTemplates(@TempDir Path dir) throws IOException {
    PsiFile file = psiFile(Files.writeString(dir.resolve("page.gotmplx"), "<p>{{.Title}}</p>\n"));
    // The editor's caret is at offset 0 of the file's document, and the intention is given the
    // file's first PSI child as its element.
    var editor = IntentionCommand.editor(project, PsiDocumentManager.getInstance(project).getDocument(file), 0);

    new GoAssociateFileWithGoTemplateIntention().invoke(project, editor, file.getFirstChild());

    assertSame(GoTemplateFileType.INSTANCE, FileTypeManager.getInstance().getFileTypeByExtension("gotmplx"));
  }

  @Test
  void htmlIsNotSubstitutedUnlessTheSettingTurnsItOn() {
    // The file is a LightVirtualFile named index.html with empty content. A null language means no
    // substitution takes place while the setting keeps its default.
    assertNull(new GoTemplateLanguageSubstitutor().getLanguage(new LightVirtualFile("index.html", ""), project));
  }

  private PsiFile psiFile(Path path) {
    // Refreshing makes the file just written by Files.writeString visible to the virtual file
    // system before PSI looks it up.
    return PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByNioFile(path));
  }
}
