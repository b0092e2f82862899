package com.intellij.ide.G.L;

import com.intellij.ide.G.S;
import com.intellij.ide.G.Z;

/** {@link GN}'s own configuration of its product. */
final class K extends S {
  K(int keyHigh, Z productNode, int keyLow) {
    super(keyHigh, productNode, keyLow);
  }
}
