package com.selradex.inspections.vet;

import com.selradex.psi.GoFile;
import com.selradex.psi.impl.GoElementFactory;
import com.intellij.idea.commands.InspectCommand;
import com.intellij.openapi.project.ProjectManager;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** A constant shift count at least the operand's width in bits, through `inspect`; smaller counts are fine. */
class GoShiftInspectionTest {
  @Test
  void shiftWiderThanTheOperandIsReported() {
    // int32 << 32 is reported, because the count equals the width. int32 << 31 is not. small is an
    // int8, so >>= 8 is reported through the named type. uint64 >> 63 stays below 64 and is not
    // reported.
    GoFile file = GoElementFactory.createFileFromText(ProjectManager.getInstance().getDefaultProject(),
      "package p\n\ntype small int8\n\nfunc f(a int32, b small, c uint64) {\n\t_ = a << 32\n\t_ = a << 31\n\tb >>= 8\n\t_ = c >> 63\n}\n");
    List<Integer> lines = InspectCommand.inspect(file).stream()
      .filter(p -> p.inspection().equals("GoShift"))
      .map(InspectCommand.Problem::line)
      .toList();
    assertEquals(List.of(6, 8), lines);
  }
}
