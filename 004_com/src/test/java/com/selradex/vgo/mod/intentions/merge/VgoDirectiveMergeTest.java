/*
 * Writes a go.mod with two separate require directives and opens it in a project. It applies the
 * merge action by name through the command that runs the actions of registered inspections, then
 * checks the PSI and the text of the result. The second test repeats this with both requirements
 * marked indirect, to check that the trailing comments move with their specs.
 */
package com.selradex.vgo.mod.intentions.merge;

import com.selradex.vgo.mod.psi.VgoRequireDirective;
import com.intellij.idea.commands.FixCommand;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.PsiTreeUtil;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** Merging directives of go.mod through the registered inspection's fix: two single-line require directives become one block. */
class VgoDirectiveMergeTest {
  @Test
  void twoRequireDirectivesBecomeOneBlock(@TempDir Path dir) throws Exception {
    Path path = Files.writeString(dir.resolve("go.mod"),
                                  "module example.com/m\n\ngo 1.21\n\nrequire example.com/a v1.0.0\n\nrequire example.com/b v1.2.0\n");
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByNioFile(path));
    assertNotNull(file);
    // A null result means the merge was not offered, which the assertion message reports.
    assertNotNull(FixCommand.apply(file, 5, "Merge require directives"), "the registered merge inspection offers its fix");

    List<VgoRequireDirective> merged = PsiTreeUtil.getChildrenOfTypeAsList(file, VgoRequireDirective.class);
    assertEquals(1, merged.size(), file.getText());
    // The block keeps the specs in file order, a then b, each with its version.
    assertEquals(List.of("example.com/a v1.0.0", "example.com/b v1.2.0"),
                 merged.getFirst().getModuleSpecList().stream().map(PsiElement::getText).toList());
    // The text check pins the layout: a parenthesised block with one tab-indented spec per line
    // and the closing parenthesis on its own line.
    assertTrue(file.getText().contains("require (\n\texample.com/a v1.0.0\n\texample.com/b v1.2.0\n)"), file.getText());
  }

  @Test
  void twoIndirectRequireDirectivesBecomeOneBlock(@TempDir Path dir) throws Exception {
    Path path = Files.writeString(dir.resolve("go.mod"), "module example.com/m\n\ngo 1.21\n\n" +
                                  "require example.com/a v1.0.0 // indirect\n\nrequire example.com/b v1.2.0 // indirect\n");
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByNioFile(path));
    assertNotNull(file);
    assertNotNull(FixCommand.apply(file, 5, "Merge require directives"), "the registered merge inspection offers its fix");

    // the first directive does not stay beside the block
    assertEquals(1, PsiTreeUtil.getChildrenOfTypeAsList(file, VgoRequireDirective.class).size(), file.getText());
    // Each indirect comment stays on the line of its own spec inside the block.
    assertTrue(file.getText().contains("require (\n\texample.com/a v1.0.0 // indirect\n\texample.com/b v1.2.0 // indirect\n)"),
               file.getText());
  }
}
