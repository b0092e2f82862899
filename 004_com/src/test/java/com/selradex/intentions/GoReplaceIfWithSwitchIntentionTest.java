/*
 * Tests the intention that turns an if-else chain into a tagless switch, on an in-memory GoFile
 * that no module on disk backs. Each case invokes the intention by name at an offset. Before
 * comparing, both texts collapse every run of whitespace to one space, so only the tokens and
 * their order count and the formatter's indentation does not.
 */
package com.selradex.intentions;

import com.selradex.psi.GoFile;
import com.selradex.psi.impl.GoElementFactory;
import com.intellij.idea.commands.IntentionCommand;
import com.intellij.openapi.project.ProjectManager;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** An if-else chain becomes a tagless switch, through `intention`; the text before and after. */
class GoReplaceIfWithSwitchIntentionTest {
  /**
   * The file is built for the default project from text alone, with no go.mod or directory.
   */
  private static GoFile file(String text) {
    return GoElementFactory.createFileFromText(ProjectManager.getInstance().getDefaultProject(), text);
  }

  @Test
  void ifElseIfElseChainBecomesASwitch() {
    // The first branch has an init statement (y := x * 2), and the chain ends in a plain else.
    String text = "package p\n\nfunc f(x int) int {\n\tif y := x * 2; y > 10 {\n\t\treturn 1\n\t} else if x < 0 {\n\t\treturn -1\n\t} else {\n\t\treturn 0\n\t}\n}\n";
    String after = IntentionCommand.invoke(file(text), text.indexOf("if y"), "Replace if with switch");
    assertNotNull(after);
    // The first branch's init statement moves into the switch header, each condition becomes a
    // case, and the final else becomes default.
    String expected = "package p\n\nfunc f(x int) int {\n\tswitch y := x * 2; {\ncase y > 10:\nreturn 1\ncase x < 0:\nreturn -1\ndefault:\nreturn 0\n}\n}\n";
    assertEquals(expected.replaceAll("\\s+", " "), after.replaceAll("\\s+", " "));
  }

  @Test
  void notOfferedOffTheIfKeywordOrWithAnInitStatementOnALaterBranch() {
    // Here the init statement sits on a later else-if branch, and null is expected at the if
    // keyword.
    String text = "package p\n\nfunc f(x int) int {\n\tif x > 0 {\n\t\treturn 1\n\t} else if y := -x; y > 0 {\n\t\treturn y\n\t}\n\treturn 0\n}\n";
    assertNull(IntentionCommand.invoke(file(text), text.indexOf("if x"), "Replace if with switch"));
    String plain = "package p\n\nfunc f(x int) int {\n\tif x > 0 {\n\t\treturn 1\n\t}\n\treturn 0\n}\n";
    // With a single if and the caret on the condition rather than on the keyword, null is expected
    // as well.
    assertNull(IntentionCommand.invoke(file(plain), plain.indexOf("x > 0"), "Replace if with switch"));
  }

  @Test
  void aRepeatedConditionKeepsTheBlockThatRan() {
    // The third branch repeats x > 0, so it can never run after the first one has matched.
    String text = "package p\n\nfunc f(x int) int {\n\tif x > 0 {\n\t\treturn 1\n\t} else if x < 0 {\n\t\treturn -1\n\t} else if x > 0 {\n\t\treturn 2\n\t}\n\treturn 0\n}\n";
    String after = IntentionCommand.invoke(file(text), text.indexOf("if x"), "Replace if with switch");
    assertNotNull(after);
    // The unreachable case with return 2 is dropped, and the trailing return 0 stays after the
    // switch.
    String expected = "package p\n\nfunc f(x int) int {\n\tswitch {\ncase x > 0:\nreturn 1\ncase x < 0:\nreturn -1\n}\nreturn 0\n}\n";
    assertEquals(expected.replaceAll("\\s+", " "), after.replaceAll("\\s+", " "));
  }
}
