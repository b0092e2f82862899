/*
 * Parses a Go file with three comments on the default project. Each comment that is an injection
 * host is handed to GoGenerateInjector, and every language and range it reports is recorded by an
 * InjectedLanguagePlaces that only collects them. Only the first go:generate comment, the one that
 * carries a command, should produce a place.
 */
package com.selradex.sh;

import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.InjectedLanguagePlaces;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sh.ShLanguage;
import com.selradex.GoLanguage;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** The command of a go:generate comment is injected as shell; other comments, and a bare flag, get nothing. */
class GoGenerateInjectorTest {
  private static final Project PROJECT = ProjectManager.getInstance().getDefaultProject();

  @Test
  void injectsShellAfterTheFlag() {
    String text = "package p\n\n//go:generate stringer -type=Pill\n// plain comment\n//go:generate\n";
    PsiFile file = PsiFileFactory.getInstance(PROJECT).createFileFromText("a.go", GoLanguage.INSTANCE, text);
    List<String> places = new ArrayList<>();
    InjectedLanguagePlaces registrar = new InjectedLanguagePlaces() {
      @Override
      public void addPlace(Language language, TextRange range, String prefix, String suffix) {
        // The range is relative to the comment, and TextRange's string form lets the whole list be
        // compared in one assertEquals.
        places.add(language.getID() + " " + range);
      }
    };
    for (PsiComment comment : PsiTreeUtil.findChildrenOfType(file, PsiComment.class)) {
      if (comment instanceof PsiLanguageInjectionHost host) new GoGenerateInjector().getLanguagesToInject(host, registrar);
    }
    // "//go:generate " is 14 characters; the command runs to the comment's end
    assertEquals(List.of(ShLanguage.INSTANCE.getID() + " " + TextRange.create(14, 33)), places);
  }
}
