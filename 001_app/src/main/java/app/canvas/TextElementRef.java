package app.canvas;

import javax.swing.text.Element;

/**
 * Helper data struct pairing a text element with a text.
 */
final class TextElementRef {

    /**
     * The text element.
     */
    Element element;

    /**
     * The text.
     */
    String text;
    
    /**
     * Creates a new empty reference.
     */
    private TextElementRef() {
    }

    /**
     * The argument is not read. This only delegates to the private constructor.
     */
    TextElementRef(final TextRefAccess access) {
        this();
    }
}
