package com.intellij.ide.G;

/** The licensing session's settings for one product, made from the product's plug-in node; read through the session's own calls. */
public class e {
  private final Z productNode;

  public e(int keyHigh, Z productNode, int keyLow) {
    this.productNode = productNode;
  }
}
