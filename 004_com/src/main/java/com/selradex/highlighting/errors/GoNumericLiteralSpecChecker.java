/*
 * Reports numeric-literal syntax that the module's Go SDK or its target Go version cannot parse:
 * digit separators, binary literals, the octal prefix and hex floats. visitLiteral looks the SDK
 * up from the literal's module and the target version from the literal itself. Each feature is
 * checked against the SDK first, and the error carries no fix. Only when the SDK accepts the
 * feature but a non-null target version does not is the error raised with a fix that sets the go
 * version to the one that feature needs.
 */
package com.selradex.highlighting.errors;

import com.selradex.highlighting.GoAnnotationHolder;
import com.selradex.inspections.core.GoInspectionMessageWithI18n;
import com.selradex.psi.GoLiteral;
import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkService;
import com.selradex.sdk.GoSdkVersion;
import com.selradex.sdk.GoTargetSdkVersionProvider;
import com.selradex.util.GoUtil;
import com.selradex.vgo.mod.quickfix.VgoAddOrUpdateGoVersionFix;
import com.intellij.openapi.module.Module;

import org.jetbrains.annotations.NotNull;

public class GoNumericLiteralSpecChecker extends GoSpecCheckerBase {
  public GoNumericLiteralSpecChecker(@NotNull GoAnnotationHolder holder) {
    super(holder);
  }

  @Override
  public void visitLiteral(@NotNull GoLiteral o) {
    Module module = GoUtil.module(o);
    if (module == null) {
      return;
    }
    // Rune literals are skipped because the checks below only search the text, so a literal such
    // as '_' or 'o' would be reported as a digit separator or octal prefix.
    if (o.getChar() != null) return;

    GoSdk sdk = GoSdkService.getInstance(module.getProject()).getSdk(module);
    // A null target version means only the SDK is checked, since each target-version branch below
    // requires tvs != null.
    GoSdkVersion tvs = GoTargetSdkVersionProvider.getTargetGoSdkVersion(o);
    // Nothing to check when both the SDK and the target version are at least Go 1.13
    if (sdk.getMajorVersion().isAtLeast(GoSdkVersion.GO_1_13) && (tvs == null || tvs.isAtLeast(GoSdkVersion.GO_1_13))) {
      return;
    }

    // Any underscore in the text counts, so both 1_000 and 0x_FF are matched.
    if (o.textContains('_')) {
      if (!sdk.supportsDigitSeparator()) {
        myHolder.newErrorAnnotation(o, GoInspectionMessageWithI18n.message("go.error.annotator.digit.separator.is.not.supported")).create();
      }
      else if (tvs != null && !tvs.supportsDigitSeparator()) {
        myHolder.newErrorAnnotation(o, GoInspectionMessageWithI18n.message("go.error.annotator.digit.separator.is.not.supported"))
          .withFix(new VgoAddOrUpdateGoVersionFix(GoSdk.DIGIT_SEPARATOR_VERSION)).create();
      }
    }
    if (o.getBin() != null) {
      if (!sdk.supportsBinaryDigits()) {
        myHolder.newErrorAnnotation(o, GoInspectionMessageWithI18n.message("go.error.annotator.binary.digits.are.not.supported")).create();
      }
      else if (tvs != null && !tvs.supportsBinaryDigits()) {
        myHolder.newErrorAnnotation(o, GoInspectionMessageWithI18n.message("go.error.annotator.binary.digits.are.not.supported"))
          .withFix(new VgoAddOrUpdateGoVersionFix(GoSdk.BINARY_DIGITS_VERSION)).create();
      }
    }
    // Inside a numeric literal an 'o' or 'O' can only be the octal prefix: 0o17 matches, while the
    // legacy form 017 does not.
    if (o.textContains('o') || o.textContains('O')) {
      if (!sdk.supportsOctalPrefix()) {
        myHolder.newErrorAnnotation(o, GoInspectionMessageWithI18n.message("go.error.annotator.octal.prefix.is.not.supported")).create();
      }
      else if (tvs != null && !tvs.supportsOctalPrefix()) {
        myHolder.newErrorAnnotation(o, GoInspectionMessageWithI18n.message("go.error.annotator.octal.prefix.is.not.supported"))
          .withFix(new VgoAddOrUpdateGoVersionFix(GoSdk.OCTAL_PREFIX_VERSION)).create();
      }
    }
    // Only float and imaginary-float tokens are checked, and an 'x' marks them as hex floats. For
    // example, 0x1p-2 matches, but the plain hex integer 0x1F never reaches this test.
    if (o.getFloat() != null || o.getFloati() != null) {
      if (o.textContains('x') || o.textContains('X')) {
        if (!sdk.supportsHexFloats()) {
          myHolder.newErrorAnnotation(o, GoInspectionMessageWithI18n.message("go.error.annotator.hex.floats.are.not.supported")).create();
        }
        else if (tvs != null && !tvs.supportsHexFloats()) {
          myHolder.newErrorAnnotation(o, GoInspectionMessageWithI18n.message("go.error.annotator.hex.floats.are.not.supported"))
            .withFix(new VgoAddOrUpdateGoVersionFix(GoSdk.HEX_FLOATS_VERSION)).create();
        }
      }
    }
  }
}
