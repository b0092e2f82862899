/*
 * Element types for the two kinds of Go code fragment, each pairing a debug name with the grammar
 * root the parser should start from. When a fragment's lazy content node is expanded,
 * parseContents builds a PsiBuilder over it, runs the Go parser from that root, records how long
 * parsing took, and returns the parsed content node.
 */
package com.selradex.psi;

import com.selradex.GoLanguage;
import com.selradex.GoTypes;
import com.selradex.parser.GoParser;
import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilderFactory;
import com.intellij.openapi.project.Project;
import com.intellij.psi.ParsingDiagnostics;
import com.intellij.psi.impl.source.tree.ICodeFragmentElementType;
import com.intellij.psi.impl.source.tree.TreeElement;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoCodeFragmentElementType extends ICodeFragmentElementType {
  public static final GoCodeFragmentElementType EXPRESSION =
    new GoCodeFragmentElementType("GO_EXPRESSION_CODE_FRAGMENT", GoTypes.EXPRESSION_CODE_FRAGMENT);
  public static final GoCodeFragmentElementType TYPE =
    new GoCodeFragmentElementType("GO_TYPE_CODE_FRAGMENT", GoTypes.TYPE_CODE_FRAGMENT);

  /**
   * Root element type handed to GoParser; EXPRESSION and TYPE differ only in this value and their
   * debug names.
   */
  private final IElementType myElementType;

  public GoCodeFragmentElementType(@NotNull String debugName,
                                   @NotNull IElementType elementType) {
    super(debugName, GoLanguage.INSTANCE);

    myElementType = elementType;
  }

  @Nullable
  @Override
  public ASTNode parseContents(@NotNull final ASTNode chameleon) {
    // Only a TreeElement exposes the manager needed to find the project, so other nodes yield no
    // parse.
    if (!(chameleon instanceof TreeElement)) {
      return null;
    }

    final Project project = ((TreeElement)chameleon).getManager().getProject();

    PsiBuilder builder = PsiBuilderFactory.getInstance().createBuilder(project, chameleon);

    final long started = System.nanoTime();
    // The parser returns a node of myElementType; its first child, the actual expression or type,
    // becomes the fragment's content.
    ASTNode root = new GoParser().parse(myElementType, builder).getFirstChildNode();
    // Elapsed time is measured in nanoseconds from just before parsing.
    ParsingDiagnostics.registerParse(builder, myElementType.getLanguage(), System.nanoTime() - started);
    return root;
  }
}
