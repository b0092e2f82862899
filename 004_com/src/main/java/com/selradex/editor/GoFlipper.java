/*
 * Swaps two sibling PSI elements for the flip-comma intention by replacing each with a copy of the
 * other in their shared parent's AST; elements with different parents are refused by returning
 * false.
 */
package com.selradex.editor;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.editor.actions.FlipCommaIntention;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public final class GoFlipper implements FlipCommaIntention.Flipper {
  @Override
  public boolean flip(@NotNull PsiElement left, @NotNull PsiElement right) {
    PsiElement parent = left.getParent();
    if (parent != right.getParent()) return false;

    ASTNode leftNode = left.getNode();
    ASTNode leftCopy = leftNode.copyElement();
    
    ASTNode parentNode = parent.getNode();
    ASTNode rightNode = right.getNode();
    ASTNode rightCopy = rightNode.copyElement();
    
    // Both copies are taken before any replacement, so the second replace still inserts the
    // original left content.
    parentNode.replaceChild(leftNode, rightCopy);
    parentNode.replaceChild(rightNode, leftCopy);
    return true;
  }
}
