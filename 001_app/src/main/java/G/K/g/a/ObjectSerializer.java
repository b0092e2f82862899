package G.K.g.a;

import java.io.IOException;

/**
 * Writes values of some types as XML inside a data element; marks the event handled when it
 * wrote the value.
 */
public interface ObjectSerializer {
  void serialize(SerializationEvent event) throws IOException;
}
