// Stand-in for the host platform: only what this project calls.
package com.intellij.util.io;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class EnumeratorIntegerDescriptor implements KeyDescriptor<Integer> {
  public static final EnumeratorIntegerDescriptor INSTANCE = new EnumeratorIntegerDescriptor();

  @Override
  public void save(DataOutput out, Integer value) throws IOException {
    // Four fixed bytes, not the platform's variable-length writeINT form.
    out.writeInt(value);
  }

  @Override
  public Integer read(DataInput in) throws IOException {
    return in.readInt();
  }
}
