package com.selradex.util;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.psi.PsiFileFactory;
import com.selradex.GoLanguage;
import com.selradex.formatter.settings.GoCodeStyleSettings;
import com.intellij.util.containers.ContainerUtil;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoImportSpec;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** goimports order: the standard library first, then the other paths, each group sorted by path. */
class GoImportsSorterTest {
  private static final Project PROJECT = ProjectManager.getInstance().getDefaultProject();

  @Test
  void sortsAndGroupsImports() {
    GoFile file = (GoFile)PsiFileFactory.getInstance(PROJECT).createFileFromText(
      "a.go", GoLanguage.INSTANCE, "package p\n\nimport (\n\t\"strings\"\n\t\"github.com/x/y\"\n\t\"fmt\"\n)\n");
    // the standard library paths are named, so no SDK is needed
    GoImportsSorter sorter = new GoImportsSorter(file, GoCodeStyleSettings.ImportSorting.GOIMPORTS, true, false, false,
                                                 Set.of("fmt", "strings"), false, GoCodeStyleSettings.LocalGroupMode.PREFIX, null);
    assertFalse(sorter.getUnsortedElements().isEmpty());

    sorter.sortImports();

    // the white space is left to the formatter, which the host runs on the marked list afterwards
    assertEquals(List.of("fmt", "strings", "github.com/x/y"), ContainerUtil.map(file.getImports(), GoImportSpec::getPath));
    assertTrue(sorter.getUnsortedElements().isEmpty());
  }
}
