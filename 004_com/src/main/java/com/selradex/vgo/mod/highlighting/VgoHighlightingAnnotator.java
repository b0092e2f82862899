/*
 * Colors parts of a Vgo file's tree. Each annotate call matches the element against a chain of
 * types and marks chosen child elements with a text attribute key. Every mark goes through
 * setHighlighting, which creates an INFORMATION annotation. In unit-test mode that annotation
 * carries the key's external name as its message, so tests can see which color was applied.
 * Otherwise it is silent and only adds color.
 */
package com.selradex.vgo.mod.highlighting;

import com.selradex.highlighting.GoSyntaxHighlightingColors;
import com.selradex.vgo.mod.psi.VgoKey;
import com.selradex.vgo.mod.psi.VgoModuleDirective;
import com.selradex.vgo.mod.psi.VgoModuleSpec;
import com.selradex.vgo.mod.psi.VgoRelativeFilePath;
import com.selradex.vgo.mod.psi.VgoRetractDirective;
import com.selradex.vgo.mod.psi.VgoRetractSpec;
import com.selradex.vgo.mod.psi.VgoToolchainDirective;
import com.selradex.vgo.mod.psi.VgoValue;
import com.intellij.lang.annotation.AnnotationBuilder;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.DefaultLanguageHighlighterColors;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public final class VgoHighlightingAnnotator implements Annotator {
  @Override
  public void annotate(@NotNull PsiElement element, @NotNull AnnotationHolder holder) {
    // The branches are exclusive, so the first matching type decides and an element is colored by
    // at most one case.
    if (element instanceof VgoModuleDirective) {
      PsiElement moduleName = ((VgoModuleDirective)element).getIdentifierOrString();
      // The name can be absent while the directive is still being typed, hence the null check.
      if (moduleName != null) setHighlighting(moduleName, holder, GoSyntaxHighlightingColors.PACKAGE);
    }
    else if (element instanceof VgoModuleSpec) {
      // The module path is colored as a string; the version, when present, as a module version.
      setHighlighting(((VgoModuleSpec)element).getIdentifier(), holder, DefaultLanguageHighlighterColors.STRING);
      PsiElement version = ((VgoModuleSpec)element).getModuleVersion();
      if (version != null) setHighlighting(version, holder, VgoSyntaxHighlightingColors.MODULE_VERSION);
    }
    else if (element instanceof VgoRetractDirective) {
      for (VgoRetractSpec spec : ((VgoRetractDirective)element).getRetractSpecList()) {
        // A retract spec holds either one version or a range. A single version is checked first,
        // so its range is never looked at.
        if (spec.getVersion() != null) {
          setHighlighting(spec.getVersion(), holder, VgoSyntaxHighlightingColors.MODULE_VERSION);
        }
        else if (spec.getVersionRange() != null) {
          // Every version listed in the range gets the same module-version color as a single
          // version.
          spec.getVersionRange().getVersions().forEach(version -> setHighlighting(version,
                                                                                  holder,
                                                                                  VgoSyntaxHighlightingColors.MODULE_VERSION));
        }
      }
    }
    else if (element instanceof VgoToolchainDirective toolchainDirective) {
      PsiElement defaultVersion = toolchainDirective.getDefault();
      // A default toolchain value wins; the return skips the version lookup below.
      if (defaultVersion != null) {
        setHighlighting(defaultVersion, holder, GoSyntaxHighlightingColors.STRING);
        return;
      }
      PsiElement version = toolchainDirective.getToolchainVersion();
      if (version != null) {
          setHighlighting(version, holder, GoSyntaxHighlightingColors.NUMBER);
      }
    }
    else if (element instanceof VgoKey key) {
      // Keys are colored as strings and values as numbers, both in Go's own colors.
      setHighlighting(key, holder, GoSyntaxHighlightingColors.STRING);
    }
    else if (element instanceof VgoValue value) {
      setHighlighting(value, holder, GoSyntaxHighlightingColors.NUMBER);
    }
    else if (element instanceof VgoRelativeFilePath filePath) {
      PsiElement identifierOrString = filePath.getIdentifierOrString();
      // The path may be missing in incomplete text, so it is colored only when present.
      if (identifierOrString != null) {
        setHighlighting(identifierOrString, holder, DefaultLanguageHighlighterColors.STRING);
      }
    }
  }

  /**
   * Applies one attribute key over the element's full text range.
   */
  private static void setHighlighting(@NotNull PsiElement element,
                                      @NotNull AnnotationHolder holder,
                                      @NotNull TextAttributesKey key) {
    AnnotationBuilder annotationBuilder;
    // In tests the message is the key's external name, which lets expected-highlighting checks
    // name the color.
    if (ApplicationManager.getApplication().isUnitTestMode()) {
      annotationBuilder = holder.newAnnotation(HighlightSeverity.INFORMATION, key.getExternalName());
    }
    else {
      // A silent annotation shows no tooltip or message, only the text attributes.
      annotationBuilder = holder.newSilentAnnotation(HighlightSeverity.INFORMATION);
    }
    annotationBuilder.range(element)
                     .textAttributes(key)
                     .create();
  }
}
