/*
 * Parses an in-memory file whose import block has a used "fmt", an unused "os" with a trailing
 * comment, and a blank import of "embed". It checks that the optimizer registered for Go is
 * GoImportOptimizer, then runs it and compares the resulting text.
 */
package com.selradex.codeInsight.imports;

import com.intellij.lang.ImportOptimizer;
import com.intellij.lang.LanguageExtension;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.selradex.GoLanguage;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

/** Optimize Imports, as registered for Go, drops the import nothing qualifies, with its line and comment, and keeps the blank one. */
class GoImportOptimizerTest {
  @Test
  void removesUnusedImport() {
    PsiFile file = PsiFileFactory.getInstance(ProjectManager.getInstance().getDefaultProject()).createFileFromText(
      "a.go", GoLanguage.INSTANCE,
      "package main\n\nimport (\n\t\"fmt\"\n\t\"os\" // files\n\t_ \"embed\"\n)\n\nfunc main() {\n\tfmt.Println(1)\n}\n");
    // The lookup goes through the registered importOptimizer extension, so the test also covers
    // the registration and not only the class.
    ImportOptimizer optimizer = new LanguageExtension<ImportOptimizer>("com.intellij.lang.importOptimizer").forLanguage(GoLanguage.INSTANCE);
    assertInstanceOf(GoImportOptimizer.class, optimizer);

    // processFile returns a Runnable, and the file changes only once it is run.
    optimizer.processFile(file).run();

    assertEquals("package main\n\nimport (\n\t\"fmt\"\n\t_ \"embed\"\n)\n\nfunc main() {\n\tfmt.Println(1)\n}\n",
                 file.getText());
  }
}
