// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa;

/** Five values, as a result gives a tuple of a four-column relation with the tuple itself first. */
public record Tuple5<A, B, C, D, E>(A getFirst, B getSecond, C getThird, D getFourth, E getFifth) {
  public A component1() { return getFirst; }

  public B component2() { return getSecond; }

  public C component3() { return getThird; }

  public D component4() { return getFourth; }

  public E component5() { return getFifth; }
}
