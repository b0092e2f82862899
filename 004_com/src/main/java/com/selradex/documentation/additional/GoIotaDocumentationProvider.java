/*
 * Adds extra quick-documentation HTML for Go constant definitions whose identifier reads iota. Two
 * independent checks run in turn and their HTML is concatenated, so the result is an empty string
 * when neither applies. For the builtin iota, a localized usage example is shown. For a
 * user-declared constant named iota, documentation requested on its own name gets a hint plus an
 * HTML example read from a classpath resource.
 */
package com.selradex.documentation.additional;

import com.selradex.GoTypes;
import com.selradex.documentation.GoAdditionalDocumentationProvider;
import com.selradex.i18n.GoBundle;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.intellij.lang.documentation.DocumentationMarkup;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.text.HtmlBuilder;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiUtilCore;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoIotaDocumentationProvider implements GoAdditionalDocumentationProvider {

  private static final Logger LOG = Logger.getInstance(GoIotaDocumentationProvider.class);
  /**
   * The leading slash makes getResourceAsStream resolve the path from the classpath root rather
   * than from this class's package.
   */
  private static final String ADDITIONAL_DOCUMENTATION_FOLDER = "/languageConstructsAdditionalDocumentation/";

  @Override
  public @NotNull String provideAdditionalDocumentation(@NotNull PsiElement element, @Nullable PsiElement originalElement) {
    // Each helper returns an empty builder when its conditions fail, and the two disagree on
    // GoPsiImplUtil.builtin, so at most one of them adds content.
    var additionalDocumentation = new HtmlBuilder();
    additionalDocumentation.append(documentIota(element));
    additionalDocumentation.append(assignmentToIotaHint(element, originalElement));
    return additionalDocumentation.toString();
  }


  private static @NotNull HtmlBuilder documentIota(@NotNull PsiElement element) {
    var documentationMarkup = new HtmlBuilder();
    final PsiElement firstChild = element.getFirstChild();

    // The builtin check separates the predeclared iota from a user constant that happens to share
    // the name; the latter is handled by assignmentToIotaHint.
    if (PsiUtilCore.getElementType(element) == GoTypes.CONST_DEFINITION && firstChild.textMatches("iota") && GoPsiImplUtil.builtin(element)) {
      documentationMarkup.append(
          DocumentationMarkup.CONTENT_ELEMENT.addText(GoBundle.message("go.quick.doc.iota.example"))
      );
    }

    return documentationMarkup;
  }

  private static @NotNull HtmlBuilder assignmentToIotaHint(
      @NotNull PsiElement element,
      @Nullable PsiElement originalElement
  ) {
    var documentationMarkup = new HtmlBuilder();
    final PsiElement firstChild = element.getFirstChild();

    // Requiring the definition's first child to be the original element means the hint appears
    // only when documentation is requested on the declaring identifier itself, not on later uses
    // of the constant.
    if (originalElement != null
        && firstChild == originalElement
        && PsiUtilCore.getElementType(element) == GoTypes.CONST_DEFINITION
        && originalElement.textMatches("iota")
        && !GoPsiImplUtil.builtin(element)) {
      documentationMarkup.append(
          DocumentationMarkup.CONTENT_ELEMENT.addText(GoBundle.message("go.quick.doc.assign.iota"))
      );

      final String resourcePath = ADDITIONAL_DOCUMENTATION_FOLDER + "GoAssignmentToIotaConstant.html";

      // Try-with-resources closes the stream; on IOException the error is logged and the hint text
      // already appended is still returned, just without the example.
      try (final InputStream is = GoIotaDocumentationProvider.class.getResourceAsStream(resourcePath)) {
        final String exampleHTML = new String(is.readAllBytes(), StandardCharsets.UTF_8);
        documentationMarkup.append(
            DocumentationMarkup.CONTENT_ELEMENT.addRaw(exampleHTML)
        );
      } catch (IOException e) {
        LOG.error("Unable to read additional documentation for assignmentToIotaHint from disc", e);
      }
    }

    return documentationMarkup;
  }
}
