package com.selradex.util;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** Go's untyped constant arithmetic as the expression evaluator folds it. */
class ValueTest {
  @Test
  void untypedIntegersDoNotOverflow() {
    Value<?> big = Value.of(1).shift(Value.of(100), false);
    assertNotNull(big);
    assertNull(big.getInteger(), "2^100 does not fit in 64 bits");
    assertEquals(4L, big.shift(Value.of(98), true).getInteger());
    // ^5 of a signed constant is 5 XOR -1
    assertEquals(-6L, Value.of(5).xor(Value.of(-1)).getInteger());
    assertNull(Value.of(1.5).shift(Value.of(2), false), "only an integral float can be shifted");
  }

  @Test
  void divisionFollowsTheKindOfTheResult() {
    assertEquals(3L, Value.of(7).quotient(Value.of(2), true).getValue());
    assertEquals(3.5, Value.of(7).quotient(Value.of(2.0), false).getDouble());
    assertNull(Value.of(1).quotient(Value.of(0), true), "a constant division by zero has no value");
    assertEquals(-1L, Value.of(-7L).remainder(Value.of(2)).getInteger());
    assertEquals(new Complex(0, 2), Value.of(new Complex(0, 1)).multiply(Value.of(2)).getComplex());
  }

  @Test
  void stringsConcatenateAndNumbersAreEqualAcrossKinds() {
    Value<?> joined = Value.of("go").add(Value.of("lang"));
    assertEquals("golang", joined.getString());
    assertEquals("\"golang\"", joined.toString());
    assertNull(Value.of("go").add(Value.of(1)));
    // map[float64]int{1: 0, 1.0: 1} has a duplicate key
    assertEquals(Value.of(1), Value.of(1.0));
    assertEquals(Value.of(1).hashCode(), Value.of(new Complex(1, 0)).hashCode());
    assertTrue(Value.of(2).compareTo(Value.of(2.5)) < 0);
  }
}
