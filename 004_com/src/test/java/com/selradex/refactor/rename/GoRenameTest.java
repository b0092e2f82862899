/*
 * Drives rename end to end through the command classes. Each test writes Go sources into a fresh
 * temporary folder and opens it as a project. It finds the element under an offset with
 * UsagesCommand.target and renames it with RenameCommand.rename, which returns the new text of
 * each changed file keyed by its real path. The last test goes through RenameCommand.run with
 * command-line words instead, checking its exit code, its message and that the file on disk is
 * untouched.
 */
package com.selradex.refactor.rename;

import com.intellij.idea.commands.RenameCommand;
import com.intellij.idea.commands.UsagesCommand;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiNamedElement;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * `rename` from a call renames the function and its calls in both files of the package; from a package's qualifier, the
 * package's clauses and qualifiers; from a use of a generic struct's field, the field and its uses in the generic
 * method too; it refuses a name that is no Go identifier.
 */
class GoRenameTest {
  /**
   * JUnit gives each test its own empty folder, so one test's project never sees another test's
   * files.
   */
  @TempDir Path dir;

  @Test
  void renameAcrossTwoFiles() throws Exception {
    Files.writeString(dir.resolve("a.go"), "package p\n\ntype T struct{}\n\nfunc Sum(x, y int) int { return x + y }\n");
    Files.writeString(dir.resolve("b.go"), "package p\n\nfunc use() int {\n\treturn Sum(1, 2) * Sum(3, 4)\n}\n");
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    PsiFile b = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("b.go").toString()));

    // The length of the prefix ending in "Su" is an offset inside the first call's name. The
    // target is therefore resolved from a use in b.go, not from the declaration in a.go.
    PsiNamedElement target = (PsiNamedElement)UsagesCommand.target(b, "package p\n\nfunc use() int {\n\treturn Su".length());
    Map<String, String> changed = RenameCommand.rename(target, "Add");
    // Both files come back changed: a.go for the declaration and b.go for its two calls. The
    // unrelated type T in a.go is kept as it was.
    assertEquals(List.of("package p\n\ntype T struct{}\n\nfunc Add(x, y int) int { return x + y }\n",
                         "package p\n\nfunc use() int {\n\treturn Add(1, 2) * Add(3, 4)\n}\n"),
                 List.of(changed.get(dir.resolve("a.go").toRealPath().toString()), changed.get(dir.resolve("b.go").toRealPath().toString())));
  }

  @Test
  void renamingAPackageAtItsQualifierRenamesItsPackageClauses() throws Exception {
    // The module path in go.mod is what lets main.go import the util folder as
    // "example.com/q/util".
    Files.writeString(dir.resolve("go.mod"), "module example.com/q\n\ngo 1.19\n");
    Files.createDirectories(dir.resolve("util"));
    Files.writeString(dir.resolve("util/util.go"), "package util\n\nfunc Twice(n int) int { return 2 * n }\n");
    String text = "package main\n\nimport \"example.com/q/util\"\n\nfunc main() {\n\tprintln(util.Twice(2))\n}\n";
    Files.writeString(dir.resolve("main.go"), text);
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    PsiFile main = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("main.go").toString()));

    // the import path names the folder and stays; the package clauses and the qualifiers take the new name
    Map<String, String> changed = RenameCommand.rename((PsiNamedElement)UsagesCommand.target(main, text.indexOf("util.")), "u2");
    // text.replace swaps both "util." qualifiers but not the import string, because there "util"
    // is followed by a quote, not a dot.
    assertEquals(List.of("package u2\n\nfunc Twice(n int) int { return 2 * n }\n", text.replace("util.", "u2.")),
                 List.of(changed.get(dir.resolve("util/util.go").toRealPath().toString()), changed.get(dir.resolve("main.go").toRealPath().toString())));
  }

  @Test
  void renamingAGenericStructsFieldAtAUseRenamesItsUsesInMethods() throws Exception {
    // The field appears three times: in the struct, in the generic method's body and in main's
    // println. The rename starts from the last, a use through an instantiated Box[string].
    String box = "package main\n\ntype Box[T any] struct{ val T }\n\nfunc (b *Box[T]) Set(v T) { b.val = v }\n\n" +
                 "func main() {\n\tb := &Box[string]{}\n\tb.Set(\"a\")\n\tprintln(b.val)\n}\n";
    Files.writeString(dir.resolve("a.go"), box);
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    PsiFile a = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("a.go").toString()));

    Map<String, String> changed = RenameCommand.rename((PsiNamedElement)UsagesCommand.target(a, box.lastIndexOf("val")), "value");
    // Every "val" in the text is the field, so replace gives the expected text with all three
    // occurrences renamed.
    assertEquals(box.replace("val", "value"), changed.get(dir.resolve("a.go").toRealPath().toString()));
  }

  @Test
  void nameThatIsNoGoIdentifierIsRefused() throws Exception {
    String text = "package p\n\nfunc Sum(x, y int) int { return x + y }\n";
    Files.writeString(dir.resolve("a.go"), text);
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    // The place is given as file name and character offset, here the offset of the declaration's
    // "Sum".
    String at = "a.go:" + text.indexOf("Sum");
    // the command line's words after the place make the name, so "a b" comes as two words
    for (List<String> args : List.of(List.of(at, "1abc"), List.of(at, "func"), List.of(at, "a", "b"))) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      // run returns 1 for each refused name and writes one line naming it in quotes. The
      // PrintStream flushes automatically in UTF-8, so the buffer holds the whole message when it
      // is read.
      assertEquals(1, new RenameCommand().run(project, args, new PrintStream(out, true, StandardCharsets.UTF_8)));
      assertEquals("\"" + String.join(" ", args.subList(1, args.size())) + "\" is not a valid name\n", out.toString(StandardCharsets.UTF_8));
    }
    // No refused attempt wrote anything, so the file still holds its first text.
    assertEquals(text, Files.readString(dir.resolve("a.go")));
  }
}
