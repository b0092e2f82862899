package com.intellij.ide.G;

/** The licensing session's configuration for one product, made from the product's plug-in node; read through the session's own calls. */
public class S {
  private final Z productNode;

  public S(int keyHigh, Z productNode, int keyLow) {
    this.productNode = productNode;
  }
}
