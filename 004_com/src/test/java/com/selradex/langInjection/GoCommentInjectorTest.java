/*
 * Tests that a language comment injects the named language only into the string of the statement
 * under it. The injector is called directly on each string literal with a MultiHostRegistrar that
 * records one entry per place, made of the language id and the injected text.
 */
package com.selradex.langInjection;

import com.intellij.lang.Language;
import com.intellij.lang.injection.MultiHostRegistrar;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.util.PsiTreeUtil;
import com.selradex.GoLanguage;
import com.selradex.psi.GoStringLiteral;
import com.selradex.regexp.GoRegExpLanguage;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** A "language=" comment above a statement injects that language into the statement's string, and only there. */
class GoCommentInjectorTest {
  /**
   * The file is created in memory for the default project.
   */
  private static final Project PROJECT = ProjectManager.getInstance().getDefaultProject();

  @Test
  void injectsTheLanguageTheCommentNames() {
    // The comment names the regexp language by its id and sits above x's statement only. y's
    // literal is there to check that the injection stops at that statement.
    String text = "package p\n\nfunc f() {\n\t// language=" + GoRegExpLanguage.INSTANCE.getID() + "\n\tx := \"a+b\"\n\ty := \"c\"\n\t_, _ = x, y\n}\n";
    PsiFile file = PsiFileFactory.getInstance(PROJECT).createFileFromText("a.go", GoLanguage.INSTANCE, text);
    List<String> injected = new ArrayList<>();
    // Only the calls that the injector makes to startInjecting and addPlace are recorded, and
    // doneInjecting does nothing.
    MultiHostRegistrar registrar = new MultiHostRegistrar() {
      private Language language;

      @Override
      public MultiHostRegistrar startInjecting(Language language) {
        this.language = language;
        return this;
      }

      @Override
      public MultiHostRegistrar addPlace(String prefix, String suffix, PsiLanguageInjectionHost host, TextRange range) {
        // The language comes from the last startInjecting call. The range is cut out of the host's
        // text, which gives a+b without the quotes.
        injected.add(language.getID() + " " + range.substring(host.getText()));
        return this;
      }

      @Override
      public void doneInjecting() { }
    };
    // Every literal is passed, including "c", so the assertion also checks that the literal gets
    // no injection.
    for (GoStringLiteral literal : PsiTreeUtil.findChildrenOfType(file, GoStringLiteral.class)) {
      new GoCommentInjector().getLanguagesToInject(registrar, literal);
    }
    // Exactly one entry is expected, for x's literal.
    assertEquals(List.of(GoRegExpLanguage.INSTANCE.getID() + " a+b"), injected);
  }
}
