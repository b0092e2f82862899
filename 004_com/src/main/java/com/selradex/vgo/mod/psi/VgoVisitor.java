/*
 * Visitor for this language's PSI nodes. Each visit method hands off along a fixed chain that ends
 * in visitPsiElement and then PsiElementVisitor.visitElement. Directives limited to one file kind
 * pass through an extra group step: exclude, ignore, module, require, retract and tool go through
 * visitOnlyModFileDirective, and use goes through visitOnlyWorkFileDirective. A subclass can
 * override one of these group methods to handle a whole set at once, and still override a specific
 * method to single out one directive.
 */
package com.selradex.vgo.mod.psi;

import com.selradex.vgo.mod.psi.impl.VgoOnlyModFileDirective;
import com.selradex.vgo.mod.psi.impl.VgoOnlyWorkFileDirective;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class VgoVisitor extends PsiElementVisitor {

  public void visitExcludeDirective(@NotNull VgoExcludeDirective o) {
    visitOnlyModFileDirective(o);
  }

  /**
   * Goes straight to visitPsiElement, like go version, replace and toolchain, so it does not reach
   * visitOnlyModFileDirective.
   */
  public void visitGoDebugDirective(@NotNull VgoGoDebugDirective o) {
    visitPsiElement(o);
  }

  public void visitGoVersionDirective(@NotNull VgoGoVersionDirective o) {
    visitPsiElement(o);
  }

  public void visitIgnoreDirective(@NotNull VgoIgnoreDirective o) {
    visitOnlyModFileDirective(o);
  }

  public void visitKey(@NotNull VgoKey o) {
    visitPsiElement(o);
  }

  public void visitKeyValue(@NotNull VgoKeyValue o) {
    visitPsiElement(o);
  }

  public void visitModuleDirective(@NotNull VgoModuleDirective o) {
    visitOnlyModFileDirective(o);
  }

  public void visitModuleSpec(@NotNull VgoModuleSpec o) {
    visitPsiElement(o);
  }

  public void visitRelativeFilePath(@NotNull VgoRelativeFilePath o) {
    visitPsiElement(o);
  }

  public void visitReplaceDirective(@NotNull VgoReplaceDirective o) {
    visitPsiElement(o);
  }

  public void visitReplacement(@NotNull VgoReplacement o) {
    visitPsiElement(o);
  }

  public void visitRequireDirective(@NotNull VgoRequireDirective o) {
    visitOnlyModFileDirective(o);
  }

  public void visitRetractDirective(@NotNull VgoRetractDirective o) {
    visitOnlyModFileDirective(o);
  }

  public void visitRetractSpec(@NotNull VgoRetractSpec o) {
    visitPsiElement(o);
  }

  public void visitToolDirective(@NotNull VgoToolDirective o) {
    visitOnlyModFileDirective(o);
  }

  public void visitToolchainDirective(@NotNull VgoToolchainDirective o) {
    visitPsiElement(o);
  }

  public void visitUseDirective(@NotNull VgoUseDirective o) {
    visitOnlyWorkFileDirective(o);
  }

  public void visitValue(@NotNull VgoValue o) {
    visitPsiElement(o);
  }

  public void visitVersionRange(@NotNull VgoVersionRange o) {
    visitPsiElement(o);
  }

  /**
   * Receives the visits of all six mod-only directives unless a subclass overrides their specific
   * methods; for example, visitRequireDirective goes here, then to visitPsiElement, then to
   * visitElement.
   */
  public void visitOnlyModFileDirective(@NotNull VgoOnlyModFileDirective o) {
    visitPsiElement(o);
  }

  /**
   * visitUseDirective is the only caller in this class.
   */
  public void visitOnlyWorkFileDirective(@NotNull VgoOnlyWorkFileDirective o) {
    visitPsiElement(o);
  }

  /**
   * The shared last step before visitElement, so overriding it catches every node type this
   * visitor handles.
   */
  public void visitPsiElement(@NotNull PsiElement o) {
    visitElement(o);
  }
}
