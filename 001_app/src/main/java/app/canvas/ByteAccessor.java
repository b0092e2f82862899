package app.canvas;

/**
 * Interface for setting and getting Byte values of various objects.
 */
public interface ByteAccessor {

    /**
     * Returns the Byte value associated with the specified Object.
     * @param theItem the Object who's Byte value should be retrieved
     * @return the Byte value associated with the specified Object
     */
    byte get(Entity theItem);
    
    /**
     * Sets the Byte value associated with the specified Object
     * to the specified Byte value.
     * @param theItem the Object who's Byte value should be set
     * @param theValue the new Byte value to set the Object to
     */
    void set(Entity theItem, byte theValue);
}
