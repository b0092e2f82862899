/*
 * Writes a small Go module into a temporary directory, opens it as a project and collects what
 * build tag completion adds for its first module. The expected items mix well-known tags such as
 * linux, amd64 and cgo with tags read from the module's files in both constraint syntaxes. Each
 * item must appear only once.
 */
package com.selradex.inspections.buildTag;

import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.PlainPrefixMatcher;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** Build tag completion offers the well-known tags and the tags the module's own files use (through the build tag index). */
class GoBuildCompletionContributorTest {
  @TempDir Path dir;

  @Test
  void moduleTagsAreOfferedBesideTheWellKnownOnes() throws Exception {
    Files.writeString(dir.resolve("go.mod"), "module example.com/m\n\ngo 1.19\n");
    // Both the plain and the negated tag of a //go:build expression are expected to be offered.
    Files.writeString(dir.resolve("a.go"), "//go:build customtag && !othertag\n\npackage m\n");
    // The legacy +build line is a second source, so tags come from both syntaxes.
    Files.writeString(dir.resolve("b.go"), "// +build plustag\n\npackage m\n");
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    List<String> items = new ArrayList<>();
    // An empty prefix matcher lets every element through, and each element's lookup string is
    // recorded in order.
    CompletionResultSet result = new CompletionResultSet(new PlainPrefixMatcher(""), (LookupElement e) -> items.add(e.getLookupString()));
    GoBuildCompletionContributor.addBuildTagElements(project, ModuleManager.getInstance(project).getModules()[0], result);
    assertTrue(items.containsAll(List.of("linux", "amd64", "cgo", "customtag", "othertag", "plustag")), items.toString());
    // Comparing the count with the distinct count fails on any item added twice.
    assertEquals(items.size(), items.stream().distinct().count(), items.toString());
  }
}
