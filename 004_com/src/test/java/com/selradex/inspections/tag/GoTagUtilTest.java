/*
 * Builds a Go file from text in the default project and reads its only struct tag through the tag
 * utilities. It checks the tag's entries as key and quoted-value pairs, the entry found at an
 * offset, the field name that owns the tag, and values created from text. A second test applies
 * the field name styles to single names and guesses a style from a value.
 */
package com.selradex.inspections.tag;

import com.selradex.psi.GoFile;
import com.selradex.psi.GoTag;
import com.selradex.psi.impl.GoElementFactory;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The struct tag language: a field's raw tag read as key/value entries, and the entry at an offset. */
class GoTagUtilTest {
  /**
   * The db value holds a space and an escaped quote, and two spaces separate the xml entry from
   * the db entry.
   */
  private static final String TEXT = "package p\n\ntype T struct {\n\tUserID int `json:\"user_id,omitempty\" xml:\"id\"  db:\"a b\\\"c\"`\n}\n";

  @Test
  void tagIsSplitIntoEntries() {
    GoFile file = GoElementFactory.createFileFromText(ProjectManager.getInstance().getDefaultProject(), TEXT);
    GoTag tag = PsiTreeUtil.findChildOfType(file, GoTag.class);
    assertNotNull(tag);
    // Values keep their surrounding quotes and the backslash escape exactly as written.
    assertEquals(List.of(Pair.create("json", "\"user_id,omitempty\""), Pair.create("xml", "\"id\""), Pair.create("db", "\"a b\\\"c\"")),
                 GoTagUtil.getEntries(tag));

    // The element at the xml key is combined with the offset of the "id" value, and the entry
    // found is the xml entry.
    GoTagEntry entry = GoTagUtil.getTagEntry(file.findElementAt(TEXT.indexOf("xml")), TEXT.indexOf("\"id\""));
    assertNotNull(entry);
    assertEquals("xml", entry.getKey().getText());
    assertEquals("UserID", GoTagUtil.getFieldNameForTag(tag));
    assertEquals("\"x\"", GoTagUtil.createValue(file.getProject(), "\"x\"").getText());
    // Unquoted text with a space gives null, not a value element.
    assertNull(GoTagUtil.createValue(file.getProject(), "x y"));
  }

  @Test
  void fieldNameStylesSplitNamesIntoWords() {
    // "UserID" splits into the words User and ID, which become user_id.
    assertEquals("user_id", GoTagFieldNameStyle.SNAKE_CASE.apply("UserID"));
    assertEquals("user-name", GoTagFieldNameStyle.LISP_CASE.apply("userName"));
    assertEquals("UserName", GoTagFieldNameStyle.PASCAL_CASE.apply("userName"));
    assertEquals(GoTagFieldNameStyle.SNAKE_CASE, GoTagFieldNameStyle.guessStyle("user_id"));
  }
}
