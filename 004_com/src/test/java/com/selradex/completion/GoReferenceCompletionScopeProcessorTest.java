/*
 * Writes two files of package demo; in use.go, the generic function f has a parameter whose type
 * is the reference "Po". The test finds that type reference, records every lookup string offered
 * through a CompletionResultSet, and drives the reference's processResolveVariants with a
 * GoReferenceCompletionScopeProcessor. Types of the other file, exported or not, and the type
 * parameter T must be offered. The package variable Count and the value parameter x must not be.
 */
package com.selradex.completion;

import com.selradex.psi.GoTypeReferenceExpression;
import com.selradex.psi.impl.GoTypeReference;
import com.selradex.psi.impl.expectedTypes.GoExpectedTypes;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.codeInsight.completion.PlainPrefixMatcher;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.ResolveState;
import com.intellij.psi.util.PsiTreeUtil;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** The names a type reference's scope walk offers to completion. */
class GoReferenceCompletionScopeProcessorTest {
  @TempDir Path dir;

  @Test
  void typeCompletionOffersTypesAndTypeParametersOnly() throws Exception {
    Files.writeString(dir.resolve("point.go"), "package demo\n\ntype Point struct{}\n\ntype pair struct{}\n\nvar Count int\n");
    String text = "package demo\n\nfunc f[T any](x Po) {\n}\n";
    Path use = dir.resolve("use.go");
    Files.writeString(use, text);
    // The default project is used, not one loaded from the folder; the file is found through the
    // local file system.
    PsiFile file = PsiManager.getInstance(ProjectManager.getInstance().getDefaultProject())
      .findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(use.toString()));
    GoTypeReferenceExpression ref = null;
    // Only one type reference in the file reads "Po", so the loop leaves ref pointing at it.
    for (GoTypeReferenceExpression candidate : PsiTreeUtil.findChildrenOfType(file, GoTypeReferenceExpression.class)) {
      if (candidate.getText().equals("Po")) ref = candidate;
    }
    assertNotNull(ref);

    List<String> offered = new ArrayList<>();
    // An empty prefix matcher lets every name through, so only the processor's filtering by kind
    // decides what is offered.
    CompletionResultSet result = new CompletionResultSet(new PlainPrefixMatcher(""), (LookupElement e) -> offered.add(e.getLookupString()));
    // The offset is that of "Po" in the parameter list, for a first basic-completion invocation.
    CompletionParameters parameters = new CompletionParameters(ref.getIdentifier(), file, CompletionType.BASIC, text.indexOf("Po)"), 1);
    GoTypeReference reference = (GoTypeReference)ref.getReference();
    // No expected types are passed, and resolution starts from an initial state.
    reference.processResolveVariants(new GoReferenceCompletionScopeProcessor(result, file, reference, GoExpectedTypes.EMPTY, parameters),
                                     ResolveState.initial());

    // containsAll checks only that these names are among the offers, whatever else is offered.
    assertTrue(offered.containsAll(List.of("Point", "pair", "T")), offered.toString());
    assertFalse(offered.contains("Count"), offered.toString());
    assertFalse(offered.contains("x"), offered.toString());
  }
}
