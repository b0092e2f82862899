/*
 * Tests the GoVetImpossibleInterfaceToInterfaceAssertion inspection on in-memory files, which
 * GoElementFactory builds in the default project. Each source is TYPES followed by one function.
 * The helper formats that inspection's problems as "line: message". The reporting tests strip the
 * code tags from the messages before comparing them.
 */
package com.selradex.inspections.vet;

import com.selradex.psi.GoFile;
import com.selradex.psi.impl.GoElementFactory;
import com.intellij.idea.commands.InspectCommand;
import com.intellij.openapi.project.ProjectManager;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** Assertions between interfaces whose methods of one name differ, registered in the descriptor, through `inspect`. */
class GoVetImpossibleInterfaceToInterfaceAssertionInspectionTest {
  private static final String TYPES = "package p\n\ntype R interface{ Read() int }\ntype S interface{ Read() string }\ntype W interface{ Write() }\n\n";

  private static GoFile file(String text) {
    return GoElementFactory.createFileFromText(ProjectManager.getInstance().getDefaultProject(), text);
  }

  private static List<String> problems(GoFile file) {
    return InspectCommand.inspect(file).stream()
      .filter(p -> p.inspection().equals("GoVetImpossibleInterfaceToInterfaceAssertion"))
      .map(p -> p.line() + ": " + p.message())
      .toList();
  }

  @Test
  void sameMethodNameWithAnotherSignatureMakesTheAssertionImpossible() {
    assertEquals(List.of("8: Impossible type assertion: interface{ Read() int } and S have methods Read of the same name with different signatures"),
                 problems(file(TYPES + "func f(r R) {\n\t_ = r.(S)\n}\n")).stream().map(p -> p.replace("<code>", "").replace("</code>", "")).toList());
  }

  @Test
  void aTypeSwitchCaseOfSuchAnInterfaceIsImpossible() {
    assertEquals(List.of("9: Impossible type assertion: interface{ Read() int } and S have methods Read of the same name with different signatures"),
                 problems(file(TYPES + "func f(r R) {\n\tswitch r.(type) {\n\tcase W, S:\n\t}\n}\n")).stream().map(p -> p.replace("<code>", "").replace("</code>", "")).toList());
  }

  @Test
  void unrelatedOrCompatibleInterfacesAreFine() {
    // Asserting R to W, alone or in a type switch, is not reported, because W has no method named
    // Read.
    assertEquals(List.of(), problems(file(TYPES + "func f(r R) {\n\t_ = r.(W)\n\tswitch r.(type) {\n\tcase W:\n\t}\n}\n")));
  }
}
