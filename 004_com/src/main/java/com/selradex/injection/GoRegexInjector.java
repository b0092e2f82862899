/*
 * Injects the Go regular-expression language into string literals that are the first argument of
 * the listed regexp package functions, so the pattern is treated as a regex inside the editor.
 * Each host is first checked to be a valid, non-empty Go string literal. Its enclosing call is
 * then found and matched against the descriptor set.
 */
package com.selradex.injection;

import com.selradex.inspections.GoInspectionUtil;
import com.selradex.inspections.core.GoCallableDescriptorSet;
import com.selradex.inspections.core.GoFunctionDescriptor;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoStringLiteral;
import com.selradex.regexp.GoRegExpLanguage;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.InjectedLanguagePlaces;
import com.intellij.psi.LanguageInjector;
import com.intellij.psi.PsiLanguageInjectionHost;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class GoRegexInjector implements LanguageInjector {
  private static final GoCallableDescriptorSet REGEXP_DESCRIPTORS = new GoCallableDescriptorSet(Set.of(
    GoFunctionDescriptor.of("regexp.Compile"),
    GoFunctionDescriptor.of("regexp.CompilePOSIX"),
    GoFunctionDescriptor.of("regexp.MustCompile"),
    GoFunctionDescriptor.of("regexp.MustCompilePOSIX"),
    GoFunctionDescriptor.of("regexp.Match"),
    GoFunctionDescriptor.of("regexp.MatchReader"),
    GoFunctionDescriptor.of("regexp.MatchString")));

  @Override
  public void getLanguagesToInject(@NotNull PsiLanguageInjectionHost host, @NotNull InjectedLanguagePlaces injectionPlacesRegistrar) {
    // Rejecting other hosts and empty or invalid literals here avoids looking up the enclosing
    // call for them.
    if (!(host instanceof GoStringLiteral) || !host.isValid() || host.getTextRange().isEmpty()) {
      return;
    }

    GoCallExpr call = GoInspectionUtil.findCallFromArgument(host);
    if (call != null && REGEXP_DESCRIPTORS.contains(call, false)) {
      // only the pattern argument is a regular expression
      if (GoSqlLanguageInjector.hasArgumentAtIndex(call, 0, host)) {
        // The value text range is used rather than the full range, so the quotes stay outside the
        // injected regex.
        injectionPlacesRegistrar.addPlace(GoRegExpLanguage.INSTANCE, ElementManipulators.getValueTextRange(host), null, null);
      }
    }
  }
}
