/*
 * Writes a go.work with a use directive next to one folder and one plain file. It builds the
 * reference set for the use path and lists the completion variants of its last reference by name.
 */
package com.selradex.vgo.mod.psi;

import com.selradex.vgo.mod.psi.impl.VgoReferenceSet;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.PsiTreeUtil;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** The local path of a go.work use directive offers the folders beside it for completion. */
class VgoReferenceSetTest {
  @Test
  void usePathOffersFolders(@TempDir Path dir) throws Exception {
    Files.createDirectories(dir.resolve("app"));
    Files.writeString(dir.resolve("notes.txt"), "");
    // The path ./a need not exist: completion of its last segment lists what lies in the folder
    // before it, here the folder that holds go.work.
    Path work = Files.writeString(dir.resolve("go.work"), "go 1.19\n\nuse ./a\n");
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByNioFile(work));
    VgoModuleSpec spec = PsiTreeUtil.findChildOfType(file, VgoModuleSpec.class);
    assertNotNull(spec);
    Object[] variants = VgoReferenceSet.fromModuleSpec(spec).getLastReference().getVariants();
    // the folder, not the files
    assertEquals(List.of("app"), Arrays.stream(variants).map(v -> ((PsiFileSystemItem)v).getName()).toList());
  }
}
