package com.intellij.ide.G.G;

/** The delegate of the licensing session's requests, holding the product code it asks for. */
public class M {
  private final com.intellij.ide.G.a.Z product;

  public M(long key, com.intellij.ide.G.a.Z product) {
    this.product = product;
  }
}
