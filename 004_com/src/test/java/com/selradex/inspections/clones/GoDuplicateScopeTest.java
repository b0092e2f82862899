/*
 * Finds the Go duplicate scope among the plugin's registrations for the duplicates language scope
 * extension point. It queries the scope on a one-function file wrapped as a lighter AST. The test
 * checks the weights of a function declaration and a block, that block children are analysed as
 * subsequences, and that a whole function declaration is ignored as a duplicate. It also checks
 * that a string literal is anonymized only after the index configuration turns that on.
 */
package com.selradex.inspections.clones;

import com.selradex.GoTypes;
import com.selradex.psi.GoFile;
import com.selradex.psi.impl.GoElementFactory;
import com.intellij.idea.PluginDescriptors;
import com.intellij.lang.ASTNode;
import com.intellij.lang.LighterAST;
import com.intellij.lang.LighterASTTokenNode;
import com.intellij.lang.TreeBackedLighterAST;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.psi.tree.IElementType;
import com.jetbrains.clones.languagescope.common.CommonDuplicateScope;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The registered Go duplicate scope on a parsed file: weights, noise, and literals compared by text unless configured. */
class GoDuplicateScopeTest {
  /**
   * Does a depth-first, pre-order search and returns the first node of the given type, or null
   * when there is none.
   */
  private static ASTNode find(ASTNode node, IElementType type) {
    if (node.getElementType() == type) return node;
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      ASTNode found = find(child, type);
      if (found != null) return found;
    }
    return null;
  }

  @Test
  void functionsWeighMostAndLiteralsAreAnonymizedOnlyWhenAsked() {
    GoFile file = GoElementFactory.createFileFromText(ProjectManager.getInstance().getDefaultProject(),
                                                      "package p\n\nfunc f() string {\n\treturn \"a\" + g()\n}\n");
    // Instantiates each registration and keeps the first GoDuplicateScope; orElseThrow fails the
    // test if none is registered.
    CommonDuplicateScope scope = PluginDescriptors.registrations("com.intellij.duplicates.languageScope").stream()
      .map(r -> PluginDescriptors.instance(r, null)).filter(GoDuplicateScope.class::isInstance)
      .map(CommonDuplicateScope.class::cast).findFirst().orElseThrow();
    // The scope works on lighter AST nodes, so the PSI tree is wrapped once and single nodes are
    // wrapped per query.
    LighterAST ast = new TreeBackedLighterAST(file.getNode());
    assertEquals(3, scope.weightOf(ast, TreeBackedLighterAST.wrap(find(file.getNode(), GoTypes.FUNCTION_DECLARATION))));
    assertEquals(2, scope.weightOf(ast, TreeBackedLighterAST.wrap(find(file.getNode(), GoTypes.BLOCK))));
    assertTrue(scope.shouldAnalyzeChildSubsequences(ast, TreeBackedLighterAST.wrap(find(file.getNode(), GoTypes.BLOCK))));
    assertTrue(scope.isIgnoredAsDuplicate(ast, TreeBackedLighterAST.wrap(find(file.getNode(), GoTypes.FUNCTION_DECLARATION))));

    // The STRING node is a leaf, so its wrapper is cast to a token node as isAnonymized requires.
    LighterASTTokenNode literal = (LighterASTTokenNode)TreeBackedLighterAST.wrap(find(file.getNode(), GoTypes.STRING));
    assertFalse(scope.isAnonymized(ast, literal));
    // This changes the configuration held by this scope instance, so the next query on it sees
    // literals as anonymized.
    scope.getIndexConfiguration().setAnonymizeLiterals(true);
    assertTrue(scope.isAnonymized(ast, literal));
  }
}
