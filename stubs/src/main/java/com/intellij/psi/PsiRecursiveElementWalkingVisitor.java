// Stand-in for the host platform: only what this project calls.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayDeque;
import java.util.Deque;

/** Visits every element of a subtree without deep recursion; stopWalking() ends the walk. */
public abstract class PsiRecursiveElementWalkingVisitor extends PsiElementVisitor implements PsiRecursiveVisitor {
  private boolean myStopped;
  private boolean mySkipChildren;
  private boolean myInWalk;
  private final Deque<PsiElement> myPending = new ArrayDeque<>();

  protected PsiRecursiveElementWalkingVisitor() {
  }

  protected PsiRecursiveElementWalkingVisitor(boolean visitAllFileRoots) {
  }

  @Override
  public void visitElement(@NotNull PsiElement element) {
    if (myInWalk) {
      // called back from a subclass' visitXxx: descend into the element's children later
      mySkipChildren = false;
      return;
    }
    myInWalk = true;
    myStopped = false;
    try {
      walk(element);
    }
    finally {
      myInWalk = false;
    }
  }

  private void walk(PsiElement root) {
    Deque<PsiElement> stack = new ArrayDeque<>();
    // root's own visit is this call: go straight to its children
    pushChildren(stack, root);
    while (!stack.isEmpty() && !myStopped) {
      PsiElement e = stack.pop();
      mySkipChildren = true;
      e.accept(this);
      if (myStopped) break;
      if (!mySkipChildren) pushChildren(stack, e);
      elementFinished(e);
    }
  }

  private static void pushChildren(Deque<PsiElement> stack, PsiElement e) {
    PsiElement child = e.getLastChild();
    while (child != null) {
      stack.push(child);
      child = child.getPrevSibling();
    }
  }

  protected void elementFinished(PsiElement element) {
  }

  public void stopWalking() {
    myStopped = true;
  }
}
