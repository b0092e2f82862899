/*
 * Writes go.mod and go.work texts into temporary folders, opens each folder as a project and
 * parses the file from disk. It then walks the PSI tree to check the parsed directives and the
 * accessor methods on the file and its elements. load is the shared entry point: it writes the
 * file, opens the project and looks the file up through the virtual file system, so the file type
 * is picked from the name. specs flattens module specs into "path@version" strings so that a whole
 * list compares in one assertion.
 */
package com.selradex.vgo.mod;

import com.selradex.vgo.mod.psi.*;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.PsiTreeUtil;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** go.mod and go.work files read from disk and parsed through the file type and parser definition the descriptor registers. */
class VgoParsingTest {
  /**
   * Holds one of each directive kind the test checks, with a leading comment, a single and a block
   * require, and trailing indirect and broken comments, so one parse covers them all. The text
   * block strips the common indent, and \t keeps a real tab inside the require block.
   */
  private static final String GO_MOD = """
    // the demo module
    module example.com/hello

    go 1.22

    toolchain go1.22.3

    require golang.org/x/text v0.14.0 // indirect

    require (
    \tgithub.com/pkg/errors v0.9.1
    \trsc.io/quote v1.5.2 // indirect
    )

    replace example.com/old v1.0.0 => ../old

    exclude example.com/bad v1.0.0

    retract [v1.0.0, v1.0.5]
    retract v0.9.0 // broken

    tool golang.org/x/tools/cmd/stringer
    """;

  private static PsiFile load(Path dir, String name, String text) throws IOException {
    Path path = dir.resolve(name);
    Files.writeString(path, text);
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    // findFileByNioFile does not refresh, so it can give null for a file the virtual file system
    // has not seen; the assertion turns that into a clear failure rather than a null PSI lookup.
    VirtualFile file = LocalFileSystem.getInstance().findFileByNioFile(path);
    assertNotNull(file);
    return PsiManager.getInstance(project).findFile(file);
  }

  private static List<String> specs(List<VgoModuleSpec> specs) {
    return specs.stream().map(s -> s.getIdentifier().getText() + (s.getModuleVersion() == null ? "" : "@" + s.getModuleVersion().getText())).toList();
  }

  @Test
  void goModWithEveryDirectiveParsesAndAnswers(@TempDir Path dir) throws IOException {
    // The old folder is created beside hello so the replacement target ../old has a real folder to
    // resolve to, while hello holds the go.mod.
    Files.createDirectories(dir.resolve("old"));
    Files.createDirectories(dir.resolve("hello"));
    PsiFile psi = load(dir.resolve("hello"), "go.mod", GO_MOD);
    VgoFile file = assertInstanceOf(VgoFile.class, psi);
    assertSame(VgoFileType.INSTANCE, file.getFileType());
    // Comparing the whole text shows the file was read unchanged, and the absence of any
    // PsiErrorElement shows every directive parsed.
    assertEquals(GO_MOD, file.getText());
    assertNull(PsiTreeUtil.findChildOfType(file, PsiErrorElement.class), () -> "no parse error expected");

    assertEquals("example.com/hello", file.getModuleName());
    assertEquals("1.22", file.getGoVersion());
    assertEquals("go1.22.3", file.getToolchain());

    List<VgoRequireDirective> requires = PsiTreeUtil.getChildrenOfTypeAsList(file, VgoRequireDirective.class);
    // There are two require directives. The first has no parenthesis and one spec, which its
    // trailing comment marks indirect. The block keeps the order of its lines, and only its second
    // line is indirect.
    assertEquals(2, requires.size());
    assertNull(requires.get(0).getLparen());
    assertEquals(List.of("golang.org/x/text@v0.14.0"), specs(requires.get(0).getModuleSpecList()));
    assertTrue(requires.get(0).getModuleSpecList().get(0).isIndirect());
    assertNotNull(requires.get(1).getLparen());
    assertEquals(List.of("github.com/pkg/errors@v0.9.1", "rsc.io/quote@v1.5.2"), specs(requires.get(1).getModuleSpecList()));
    assertFalse(requires.get(1).getModuleSpecList().get(0).isIndirect());
    assertTrue(requires.get(1).getModuleSpecList().get(1).isIndirect());

    VgoReplacement replacement = PsiTreeUtil.findChildOfType(file, VgoReplacement.class);
    assertNotNull(replacement);
    assertEquals("example.com/old", replacement.getSource().getIdentifier().getText());
    VgoModuleSpec target = replacement.getTarget();
    assertNotNull(target);
    assertEquals("../old", target.getIdentifier().getText());
    // The last reference covers the final path segment, so resolving it gives the folder the whole
    // path names. The expected path uses forward slashes because virtual file paths use them on
    // every platform.
    PsiFileSystemItem resolved = target.getReferences()[target.getReferences().length - 1].resolve();
    assertNotNull(resolved, "a local replacement resolves to its folder");
    assertEquals(dir.resolve("old").toString().replace('\\', '/'), resolved.getVirtualFile().getPath());

    VgoExcludeDirective exclude = PsiTreeUtil.findChildOfType(file, VgoExcludeDirective.class);
    assertNotNull(exclude);
    assertEquals(List.of("example.com/bad@v1.0.0"), specs(exclude.getModuleSpecList()));

    List<VgoRetractDirective> retracts = PsiTreeUtil.getChildrenOfTypeAsList(file, VgoRetractDirective.class);
    assertEquals(2, retracts.size());
    // The first retract holds a bracketed range whose two versions come back in order; the second
    // holds a single version, which is read through getVersion.
    VgoVersionRange range = retracts.get(0).getRetractSpecList().get(0).getVersionRange();
    assertNotNull(range);
    assertEquals(List.of("v1.0.0", "v1.0.5"), range.getVersions().stream().map(PsiElement::getText).toList());
    PsiElement version = retracts.get(1).getRetractSpecList().get(0).getVersion();
    assertNotNull(version);
    assertEquals("v0.9.0", version.getText());

    VgoToolDirective tool = PsiTreeUtil.findChildOfType(file, VgoToolDirective.class);
    assertNotNull(tool);
    assertEquals(List.of("golang.org/x/tools/cmd/stringer"), specs(tool.getModuleSpecList()));
  }

  @Test
  void goWorkWithUseDirectives(@TempDir Path dir) throws IOException {
    // go.work goes through the same parser: single and block use directives both come back as
    // module specs with relative paths and no version.
    String text = "go 1.22\n\nuse ./a\n\nuse (\n\t./b\n\t../c\n)\n";
    VgoFile file = assertInstanceOf(VgoFile.class, load(dir, "go.work", text));
    assertNull(PsiTreeUtil.findChildOfType(file, PsiErrorElement.class));
    assertEquals("1.22", file.getGoVersion());
    List<VgoUseDirective> uses = PsiTreeUtil.getChildrenOfTypeAsList(file, VgoUseDirective.class);
    assertEquals(List.of(List.of("./a"), List.of("./b", "../c")), uses.stream().map(u -> specs(u.getModuleSpecList())).toList());
  }

  @Test
  void missingModulePathIsAParseError(@TempDir Path dir) throws IOException {
    // A module keyword with nothing after it leaves an error element inside the module directive,
    // and parsing recovers, so the go directive after it is still read.
    PsiFile file = load(dir, "go.mod", "module\n\ngo 1.22\n");
    PsiErrorElement error = PsiTreeUtil.findChildOfType(file, PsiErrorElement.class);
    assertNotNull(error);
    assertInstanceOf(VgoModuleDirective.class, error.getParent());
    assertEquals("1.22", ((VgoFile)file).getGoVersion());
  }
}
