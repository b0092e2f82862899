/*
 * Serves as the base for the language's stub element types, binding each to GoLanguage and giving
 * it an external id prefixed with "go.". It narrows the platform's shouldCreateStub with a rule
 * about consumable blocks. Subclasses can also call shouldCreateStubForTypeOrTypeReference, which
 * comes in an ASTNode form and a LighterAST form that run the same upward walk over ancestors. Its
 * indexStub does nothing, so no index entries come from this class itself.
 */
package com.selradex.stubs.types;

import com.selradex.GoLanguage;
import com.selradex.GoTypes;
import com.selradex.psi.GoCompositeElement;
import com.selradex.stubs.GoLightASTUtil;
import com.selradex.stubs.GoTokenSets;
import com.intellij.lang.ASTNode;
import com.intellij.lang.LighterAST;
import com.intellij.lang.LighterASTNode;
import com.intellij.psi.impl.source.tree.TreeUtil;
import com.intellij.psi.stubs.ILightStubElementType;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubBase;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class GoStubElementType<S extends StubBase<T>, T extends GoCompositeElement> extends ILightStubElementType<S, T> {
  public GoStubElementType(@NonNls @NotNull String debugName) {
    super(debugName, GoLanguage.INSTANCE);
  }

  /**
   * Builds the id from the type's string form, so a type that prints as SIGNATURE gets the id
   * go.SIGNATURE.
   */
  @NotNull
  public String getExternalId() {
    return "go." + super.toString();
  }

  @Override
  public void indexStub(@NotNull S stub, @NotNull IndexSink sink) {
  }

  @Override
  public boolean shouldCreateStub(ASTNode node) {
    // A stub is made only when the platform's default check and the consumable-block rule both
    // pass.
    return super.shouldCreateStub(node) && shouldCreateStubInsideConsumableBlocks(node);
  }

  /**
   * Any ancestor of type TYPE_SPEC keeps the node even inside a consumable block; otherwise the
   * node is kept only when no ancestor's type is in GoTokenSets.CONSUMABLE.
   */
  protected boolean shouldCreateStubInsideConsumableBlocks(ASTNode node) {
    return TreeUtil.findParent(node, GoTypes.TYPE_SPEC) != null || TreeUtil.findParent(node, GoTokenSets.CONSUMABLE) == null;
  }

  @SuppressWarnings("SimplifiableIfStatement")
  protected static boolean shouldCreateStubForTypeOrTypeReference(@NotNull ASTNode node) {
    // walk up the parents, skipping type elements; the first composite literal, conversion,
    // builtin argument list or index/slice expression decides whether a stub is created
    for (ASTNode parent = node.getTreeParent(); parent != null; parent = parent.getTreeParent()) {
      IElementType elementType = parent.getElementType();
      // Enclosing type elements are passed over so a nested type is judged by the expression that
      // holds its outermost type.
      if (elementType instanceof GoTypeStubElementType) {
        continue;
      }

      // Trace: a type under a COMPOSITE_LIT whose own parent is an ARGUMENT_LIST returns false,
      // while any other parent, or no parent (null), returns true.
      if (elementType == GoTypes.COMPOSITE_LIT) {
        IElementType parentElementType = getElementType(parent.getTreeParent());
        return parentElementType != GoTypes.ARGUMENT_LIST && parentElementType != GoTypes.CONVERSION_EXPR;
      }

      if (elementType == GoTypes.CONVERSION_EXPR) {
        IElementType parentElementType = getElementType(parent.getTreeParent());
        return parentElementType != GoTypes.ARGUMENT_LIST && parentElementType != GoTypes.CONVERSION_EXPR;
      }

      // Types met under a builtin call's arguments or an index/slice expression never get a stub.
      if (elementType == GoTypes.BUILTIN_ARGUMENT_LIST) return false;

      if (elementType == GoTypes.INDEX_OR_SLICE_EXPR) return false;
    }
    // Reaching the root with no deciding ancestor keeps the stub.
    return true;
  }

  protected static boolean shouldCreateStubForTypeOrTypeReference(@NotNull LighterAST tree,
                                                                  @NotNull LighterASTNode node) {
    // same walk as the ASTNode variant, on the lighter AST
    for (LighterASTNode parent = tree.getParent(node); parent != null; parent = tree.getParent(parent)) {
      IElementType elementType = parent.getTokenType();
      if (elementType instanceof GoTypeStubElementType) continue;

      if (elementType == GoTypes.COMPOSITE_LIT) {
        // A parentless literal gives null here, which matches neither type, so the result is true.
        IElementType parentElementType = getElementType(tree.getParent(parent));
        return parentElementType != GoTypes.ARGUMENT_LIST && parentElementType != GoTypes.CONVERSION_EXPR;
      }

      if (elementType == GoTypes.CONVERSION_EXPR) {
        IElementType parentElementType = getElementType(tree.getParent(parent));
        return parentElementType != GoTypes.ARGUMENT_LIST && parentElementType != GoTypes.CONVERSION_EXPR;
      }

      if (elementType == GoTypes.BUILTIN_ARGUMENT_LIST) {
        return false;
      }

      if (elementType == GoTypes.INDEX_OR_SLICE_EXPR) {
        return false;
      }
    }
    return true;
  }

  /**
   * These null-tolerant helpers let a missing parent compare as null instead of failing.
   */
  @Nullable
  private static IElementType getElementType(@Nullable LighterASTNode node) {
    return node != null ? node.getTokenType() : null;
  }

  @Nullable
  private static IElementType getElementType(@Nullable ASTNode node) {
    return node != null ? node.getElementType() : null;
  }

  /**
   * Uses the text of the node's IDENTIFIER child as the name, looked up on the lighter AST without
   * building PSI.
   */
  @Nullable
  protected String getName(@NotNull LighterAST tree, @NotNull LighterASTNode node) {
    return GoLightASTUtil.getChildText(tree, node, GoTypes.IDENTIFIER);
  }
}
