// Stand-in for the host platform: only what this project calls.
package com.intellij.psi;

/** An element whose references come (also) from the registered reference contributors. */
public interface ContributedReferenceHost extends PsiElement {
}
