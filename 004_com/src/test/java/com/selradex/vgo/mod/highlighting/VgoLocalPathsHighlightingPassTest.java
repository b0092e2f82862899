/*
 * Writes a go.mod into a temporary project, asks the factory for its main highlighting pass and
 * runs the pass's collect step directly, with no editor open. warnedTargets returns the text each
 * highlight covers, so the tests compare the flagged replacement targets as strings. A main.go
 * file checks that the factory declines files that are not go.mod.
 */
package com.selradex.vgo.mod.highlighting;

import com.intellij.codeHighlighting.TextEditorHighlightingPass;
import com.intellij.codeInsight.daemon.impl.HighlightInfo;
import com.intellij.codeInsight.daemon.impl.HighlightInfoProcessor;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** The pass run before a commit: a go.mod whose replacements point to local folders is warned about, one with module targets is not. */
class VgoLocalPathsHighlightingPassTest {
  private static List<String> warnedTargets(Path dir, String goMod) throws IOException {
    Path path = Files.writeString(dir.resolve("go.mod"), goMod);
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByNioFile(path));
    assertNotNull(file);
    // The pass is built for a document, so the file's document is fetched through
    // PsiDocumentManager and must exist.
    Document document = PsiDocumentManager.getInstance(project).getDocument(file);
    assertNotNull(document);
    TextEditorHighlightingPass pass =
      new VgoCheckLocalPathsHighlightingPassFactory().createMainHighlightingPass(file, document, HighlightInfoProcessor.getEmpty());
    assertNotNull(pass);
    pass.doCollectInformation(new EmptyProgressIndicator());
    // Every highlight must be a warning; with no highlights the loop checks nothing, which the
    // module-target test relies on.
    for (HighlightInfo info : pass.getInfos()) assertEquals(HighlightSeverity.WARNING, info.getSeverity());
    // Offsets map into goMod because the file on disk holds exactly that string.
    return pass.getInfos().stream().map(info -> goMod.substring(info.getStartOffset(), info.getEndOffset())).toList();
  }

  @Test
  void localReplacementTargetsAreWarnedAbout(@TempDir Path dir) throws IOException {
    // There are three replacements: the relative path ../a, the absolute path /opt/src/b inside a
    // block with a version on its left side, and a module target with a version. Only the two
    // paths are flagged, in file order.
    String goMod = "module example.com/m\n\ngo 1.19\n\nreplace example.com/a => ../a\n\nreplace (\n" +
                   "\texample.com/b v1.0.0 => /opt/src/b\n\texample.com/c => example.com/c2 v1.2.0\n)\n";
    assertEquals(List.of("../a", "/opt/src/b"), warnedTargets(dir, goMod));
  }

  @Test
  void moduleReplacementTargetsAreFine(@TempDir Path dir) throws IOException {
    assertEquals(List.of(), warnedTargets(dir, "module example.com/m\n\ngo 1.19\n\nreplace example.com/c => example.com/c2 v1.2.0\n"));
  }

  @Test
  void otherFilesGetNoPass(@TempDir Path dir) throws IOException {
    Path path = Files.writeString(dir.resolve("main.go"), "package main\n");
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByNioFile(path));
    assertNotNull(file);
    Document document = PsiDocumentManager.getInstance(project).getDocument(file);
    // A Go source file is not go.mod, so the factory returns null and no pass is made.
    assertNull(new VgoCheckLocalPathsHighlightingPassFactory().createMainHighlightingPass(file, document, HighlightInfoProcessor.getEmpty()));
  }
}
