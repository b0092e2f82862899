/*
 * Tests the generator of missing interface methods. The test writes a Go file with an interface of
 * two methods and a struct that already has one of them, then opens it as a project. It calls the
 * generator directly, with the struct as the target and the interface as the source. The expected
 * text has a stub for the missing method between the struct and its existing method, and the
 * existing method is untouched.
 */
package com.selradex.refactor;

import com.intellij.idea.commands.IntentionCommand;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiManager;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.impl.GoPsiImplUtil;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** Implementing an interface adds, after the type, the methods of the interface the type does not have yet. */
class GoImplementMethodsHandlerTest {
  @TempDir Path dir;

  @Test
  void missingMethodIsGenerated() throws Exception {
    String text = "package p\n\ntype Reader interface {\n\tRead(b []byte) (int, error)\n\tClose() error\n}\n\n" +
                  "type File struct{}\n\nfunc (f *File) Close() error { return nil }\n";
    Files.writeString(dir.resolve("a.go"), text);
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    GoFile file = (GoFile)PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("a.go").toString()));
    Document document = PsiDocumentManager.getInstance(project).getDocument(file);
    // The types come back in source order here, so index 0 is the interface and index 1 is the
    // struct; reordering the text would swap them.
    GoTypeSpec reader = file.getTypes().get(0);
    GoTypeSpec type = file.getTypes().get(1);

    // The editor sits at offset 0. The struct's top-level declaration is passed as well, and the
    // expected text shows the stub placed right after it.
    GoImplementMethodsHandler.generateTemplate(file, IntentionCommand.editor(project, document, 0), type, reader,
                                               GoPsiImplUtil.getTopLevelDeclaration(type));

    // Only Read is generated, because File already has Close. The stub has a pointer receiver
    // named f, the interface's signature and a panic body.
    assertEquals("package p\n\ntype Reader interface {\n\tRead(b []byte) (int, error)\n\tClose() error\n}\n\n" +
                 "type File struct{}\n\nfunc (f *File) Read(b []byte) (int, error) {\n\tpanic(\"implement me\")\n}\n\n" +
                 "func (f *File) Close() error { return nil }\n", file.getText());
  }
}
