package G.K.g.input;

/**
 * Turns XML into objects of some types; sets the event's result when it did.
 */
public interface ObjectDeserializer {
  void deserialize(DeserializationEvent event) throws GraphMLParseException;
}
