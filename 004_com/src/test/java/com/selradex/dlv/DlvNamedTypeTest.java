package com.selradex.dlv;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Delve's type names split into package path and type name, as the value renderers look types up. */
class DlvNamedTypeTest {
  @Test
  void splitsAtLastDotAfterPointer() {
    DlvNamedType type = DlvNamedType.parse("*github.com/a/b.Foo");
    assertEquals("github.com/a/b", type.getPackagePath());
    assertEquals("Foo", type.getTypeName());
    assertFalse(type.isFromMainPackage());

    DlvNamedType main = DlvNamedType.parse("main.MyErr");
    assertTrue(main.isFromMainPackage());

    DlvNamedType builtin = DlvNamedType.parse("int");
    assertEquals("", builtin.getPackagePath());
    assertEquals("int", builtin.getTypeName());
  }

  @Test
  void escapedDotsAndTestPackages() {
    // the dots of a path's last element are escaped in Delve's names
    assertEquals("gopkg.in/yaml.v2", DlvNamedType.parse("gopkg.in/yaml%2ev2.Node").getPackagePath());
    // an external test package is named after its package, and is not the main package even when that is "main"
    DlvNamedType test = DlvNamedType.parse("main_test.helper");
    assertEquals("main", test.getPackagePath());
    assertFalse(test.isFromMainPackage());
  }

  @Test
  void compositeAndBrokenNamesAreNoNamedTypes() {
    assertNull(DlvNamedType.parse("[]int"));
    assertNull(DlvNamedType.parse("map[string]main.T"));
    assertNull(DlvNamedType.parse("main.List[int]"));
    assertNull(DlvNamedType.parse("struct { a int }"));
    assertNull(DlvNamedType.parse("bad%zzpath.T"));
    assertNull(DlvNamedType.parse(".T"));
  }
}
