/*
 * Checks the Go spell-checking strategy as the plugin registers it. `tokens` parses Go text and
 * takes the chosen string literal's first leaf. It finds the spellchecker.support registration
 * whose language attribute is "go" and runs that strategy's tokenizer with a TokenConsumer that
 * records each word as "word@offset". The tests compare those lists.
 */
package com.selradex.inspections;

import com.selradex.psi.GoFile;
import com.selradex.psi.GoStringLiteral;
import com.selradex.psi.impl.GoElementFactory;
import com.intellij.idea.PluginDescriptors;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.spellchecker.inspections.Splitter;
import com.intellij.spellchecker.tokenizer.SpellcheckingStrategy;
import com.intellij.spellchecker.tokenizer.TokenConsumer;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The registered Go spell-checking strategy checks the decoded words of a string literal, and skips format strings. */
class GoSpellcheckingStrategyTest {
  private static List<String> tokens(String text, int literal) {
    GoFile file = GoElementFactory.createFileFromText(ProjectManager.getInstance().getDefaultProject(), text);
    // `literal` indexes string literals in the order findChildrenOfType returns them; in the
    // second test index 1 is the format string, because the import path "fmt" comes first.
    PsiElement leaf = new ArrayList<>(PsiTreeUtil.findChildrenOfType(file, GoStringLiteral.class)).get(literal).getFirstChild();
    // Instances are created with a null project, and orElseThrow fails the test if no strategy for
    // Go is registered.
    SpellcheckingStrategy strategy = PluginDescriptors.registrations("com.intellij.spellchecker.support").stream()
      .filter(r -> "go".equals(r.attr("language")))
      .map(r -> (SpellcheckingStrategy)PluginDescriptors.instance(r, null))
      .findFirst().orElseThrow();
    List<String> tokens = new ArrayList<>();
    strategy.getTokenizer(leaf).tokenize(leaf, new TokenConsumer() {
      @Override
      public void consumeToken(PsiElement element, String text, boolean useRename, int offset, TextRange rangeToCheck, Splitter splitter) {
        // The offset is the word's position within the leaf's text, so the list shows where each
        // word lands in the source.
        tokens.add(text + "@" + offset);
      }
    });
    return tokens;
  }

  @Test
  void escapedStringIsCheckedWordByWordAtItsSourceOffsets() {
    // In `"\nhelo wrld"` the escape is not checked, and offsets count source characters. The quote
    // is 0 and `\n` takes 1 and 2, so helo starts at 3 and wrld at 8, after helo and a space.
    assertEquals(List.of("helo@3", "wrld@8"), tokens("package p\n\nvar s = \"\\nhelo wrld\"\n", 0));
  }

  @Test
  void formatStringOfAPrintfCallIsNotChecked() {
    // The Sprintf format string yields no tokens at all, so even the misspelled word after `%d` is
    // not checked.
    assertEquals(List.of(), tokens("package p\n\nimport \"fmt\"\n\nvar s = fmt.Sprintf(\"%d helo\", 1)\n", 1));
  }
}
