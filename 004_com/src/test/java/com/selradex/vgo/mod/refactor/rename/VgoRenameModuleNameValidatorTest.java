/*
 * Parses a go.mod from disk, takes its module directive and calls the rename validator directly.
 * Its pattern picks out which elements it checks, and isInputValid judges candidate module paths.
 */
package com.selradex.vgo.mod.refactor.rename;

import com.selradex.vgo.mod.psi.VgoFile;
import com.selradex.vgo.mod.psi.VgoModuleDirective;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ProcessingContext;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** Renaming the module of a go.mod: the new module path may not end with a slash or hold a blank. */
class VgoRenameModuleNameValidatorTest {
  @Test
  void newModulePathIsChecked(@TempDir Path dir) throws IOException {
    Path path = Files.writeString(dir.resolve("go.mod"), "module example.com/m\n\ngo 1.19\n");
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    VgoFile file = (VgoFile)PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByNioFile(path));
    VgoModuleDirective directive = PsiTreeUtil.findChildOfType(file, VgoModuleDirective.class);
    assertNotNull(directive);

    VgoRenameModuleNameValidator validator = new VgoRenameModuleNameValidator();
    ProcessingContext context = new ProcessingContext();
    // The same context is reused across calls; the pattern accepts the module directive but not
    // the file that contains it.
    assertTrue(validator.getPattern().accepts(directive, context));
    assertFalse(validator.getPattern().accepts(file, context), "only the module directive is checked");
    // A major-version suffix such as /v2 is accepted, while a trailing slash or an inner blank is
    // rejected; the directive passed in is the element being renamed.
    assertTrue(validator.isInputValid("example.com/m/v2", directive, context));
    assertFalse(validator.isInputValid("example.com/m/", directive, context));
    assertFalse(validator.isInputValid("example.com/my module", directive, context));
  }
}
