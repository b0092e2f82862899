/*
 * Writes a module whose main.go calls strings.ToUpper with no import, and opens it as a project.
 * It picks the Go importer out of the registered referenceImporter extensions and calls
 * computeAutoImportAtOffset on the qualifier with an editor on the file. The project setting
 * GoImportsSettings controls the outcome: off, the importer reports itself disabled and leaves the
 * file alone; on, it adds import "strings".
 */
package com.selradex.psi.impl.imports;

import com.selradex.codeInsight.imports.GoImportsSettings;
import com.selradex.psi.GoFile;
import com.intellij.codeInsight.daemon.ReferenceImporter;
import com.intellij.idea.PluginDescriptors;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** The registered reference importer adds the one import an unresolved qualifier on the caret's line needs, only with the setting on. */
class GoReferenceImporterTest {
  @TempDir Path dir;

  @Test
  void importsUnambiguousPackageOnTheCaretLine() throws Exception {
    Files.writeString(dir.resolve("go.mod"), "module example.com/m\n\ngo 1.19\n");
    String text = "package main\n\nfunc f(s string) string {\n\treturn strings.ToUpper(s)\n}\n";
    Files.writeString(dir.resolve("main.go"), text);
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    GoFile file = (GoFile)PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("main.go").toString()));
    // An instance is created for the project from every registration of the extension point; only
    // ReferenceImporter instances that are GoReferenceImporter are kept, and exactly one is
    // expected.
    List<ReferenceImporter> importers = PluginDescriptors.registrations("com.intellij.referenceImporter").stream()
      .map(r -> PluginDescriptors.instance(r, project))
      .filter(ReferenceImporter.class::isInstance).map(ReferenceImporter.class::cast)
      .filter(GoReferenceImporter.class::isInstance).toList();
    assertEquals(1, importers.size());
    ReferenceImporter importer = importers.get(0);
    Document document = PsiDocumentManager.getInstance(project).getDocument(file);
    // computeAutoImportAtOffset works on an editor, so one is created on the file's document; it
    // is released at the end.
    Editor editor = EditorFactory.getInstance().createEditor(document, project);
    int offset = text.indexOf("strings");

    GoImportsSettings.getInstance(project).setAddUnambiguousImportsOnTheFly(false);
    assertFalse(importer.isAddUnambiguousImportsOnTheFlyEnabled(file));
    // The returned supplier yields false and the file still has no import, so with the setting off
    // nothing is added.
    assertFalse(importer.computeAutoImportAtOffset(editor, file, offset, false).getAsBoolean());
    assertFalse(file.getText().contains("import"));

    GoImportsSettings.getInstance(project).setAddUnambiguousImportsOnTheFly(true);
    assertTrue(importer.isAddUnambiguousImportsOnTheFlyEnabled(file));
    // The supplier yields true with the setting on, and the file text then holds the import
    // "strings" line.
    assertTrue(importer.computeAutoImportAtOffset(editor, file, offset, false).getAsBoolean());
    assertTrue(file.getText().contains("import \"strings\"\n"), file.getText());
    EditorFactory.getInstance().releaseEditor(editor);
  }
}
