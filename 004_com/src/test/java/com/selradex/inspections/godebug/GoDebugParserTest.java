/*
 * Parses go:debug setting text into an in-memory PSI file of the go:debug language, inside the
 * default project, and inspects the tree that results. A well-formed "key=value" must give one key
 * element, one value element and no error element. A setting with no value, one with no "=", and
 * two settings on one line must each leave an error element.
 */
package com.selradex.inspections.godebug;

import com.intellij.openapi.project.ProjectManager;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.util.PsiTreeUtil;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The language of a go:debug setting ("key=value"), through the parser definition the descriptor registers. */
class GoDebugParserTest {
  /**
   * Each call builds a fresh file from the text, so no test sees another test's tree.
   */
  private static PsiFile parse(String text) {
    return PsiFileFactory.getInstance(ProjectManager.getInstance().getDefaultProject())
      .createFileFromText("go.debug", GoDebugLanguage.INSTANCE, text);
  }

  @Test
  void settingSplitsIntoKeyAndValue() {
    PsiFile file = parse("panicnil=1");
    assertNull(PsiTreeUtil.findChildOfType(file, PsiErrorElement.class));
    assertEquals("panicnil", PsiTreeUtil.findChildOfType(file, GoDebugKeyElement.class).getText());
    assertEquals("1", PsiTreeUtil.findChildOfType(file, GoDebugValueElement.class).getText());
    // a second "=" belongs to the value
    assertEquals("=b", PsiTreeUtil.findChildOfType(parse("a==b"), GoDebugValueElement.class).getText());
  }

  @Test
  void missingValueOrSecondSettingIsAnError() {
    // The "=" is present but nothing follows it.
    assertNotNull(PsiTreeUtil.findChildOfType(parse("panicnil="), PsiErrorElement.class));
    // There is no "=" at all, so no value can be split off.
    assertNotNull(PsiTreeUtil.findChildOfType(parse("panicnil"), PsiErrorElement.class));
    // A second setting after whitespace is not part of the language.
    assertNotNull(PsiTreeUtil.findChildOfType(parse("a=1 b=2"), PsiErrorElement.class));
  }
}
