package com.intellij.ide.G.G.g;

import com.intellij.ide.G.G.G.Gp;
import com.intellij.ide.G.G.GE;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.ui.LoadingDecorator;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.components.JBPanel;
import com.intellij.ui.components.JBTextField;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.StatusText;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSeparator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Panel for one Gp step, passed to the superclass together with a key derived from the
 * constructor's key. Its component fields are final and set only in the constructor; the boolean
 * fields are changed only through field handles, never by name.
 */
class N extends C<Gp> {
    @NotNull
    private final GE s_2 = new GE();
    @NotNull
    private final JButton z;
    @Nullable
    private final JButton f;
    @NotNull
    private final JButton j;
    @NotNull
    private final JButton B;
    @NotNull
    private final JBTextField y;
    @NotNull
    private final JButton R;
    @NotNull
    private final LoadingDecorator I_2;
    /**
     * Z through M are state flags written and read only through handles by the listeners, the
     * completion callback, p and L; none is set by name in this class.
     */
    private boolean Z;
    private boolean Y;
    private boolean b;
    private boolean S;
    private boolean O;
    private boolean q;
    private boolean M;
    /**
     * Decoded string table filled by the static initializer; b reads from it by slot.
     */
    private static final String[] e;
    /**
     * Lazy cache with the same 16 slots as e; b stores each decoded string here on first use.
     */
    private static final String[] h;

    // Unpacks the encoded string table into e and prepares the cache h.
    static {
        // Sixteen slots, so the static initializer and b can address at most indexes 0 to 15.
        String[] decoded = new String[16];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        // Length of the first chunk; after each chunk, the character right after it gives the next
        // chunk's length.
        char chunkLength = '\u0018';
        int offset = -1;
        // The labelled loop walks the packed data chunk by chunk, decoding each chunk into one
        // entry of decoded.
        decode: while (true) {
            // Seed for the first pass; the second pass switches to a different seed at the point
            // where it loads the second packed string.
            int seed = 104;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            // stage is -1 during the first pass, so the default branch below handles that pass's
            // chunks, and 0 during the second pass.
            int stage = -1;
            while (true) {
                int currentStage = stage;
                char[] chars = chunk.toCharArray();
                int length = chars.length;
                int index = 0;
                int key = seed;
                // A one-character chunk skips the length check, goes straight to the XOR step and
                // is then checked on the next iteration.
                boolean checkLength = length > 1;
                while (true) {
                    if (checkLength) {
                        // Reaching the end of the chunk means every character is transformed, so
                        // the result is interned and stored in the next free slot.
                        if (length <= index) {
                            String value = new String(chars).intern();
                            switch (currentStage) {
                                case 0:
                                    decoded[count++] = value;
                                    // More data in the second pass reads the next chunk length and
                                    // breaks out of the switch to decode the next chunk.
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    // The second pass publishes the table and creates the empty
                                    // cache only after its last chunk, so e and h are both set
                                    // before any call to b.
                                    e = decoded;
                                    h = new String[16];
                                    break decode;
                                default:
                                    // First-pass chunks fill slots in order; continue decode
                                    // starts the next chunk with the seed reset.
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue decode;
                                    }
                                    // At the end of the first pass, the second packed string and
                                    // its own first chunk length are loaded, and count carries on
                                    // so both passes share one array.
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u0018';
                                    offset = -1;
                                    break;
                            }
                            seed = 109;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            stage = 0;
                            break;
                        }
                        checkLength = false;
                        continue;
                    }
                    // Each character is XORed with the seed combined with a salt that cycles
                    // through seven values by position modulo 7.
                    int mask = key;
                    int position = index;
                    while (true) {
                        int salt;
                        switch (index % 7) {
                            case 0:
                                salt = 83;
                                break;
                            case 1:
                                salt = 88;
                                break;
                            case 2:
                                salt = 89;
                                break;
                            case 3:
                                salt = 29;
                                break;
                            case 4:
                                salt = 107;
                                break;
                            case 5:
                                salt = 118;
                                break;
                            default:
                                salt = 66;
                                break;
                        }
                        chars[position] = (char) (chars[position] ^ (mask ^ salt));
                        index++;
                        // With a nonzero seed, the loop goes back to the length check after each
                        // character, so characters are transformed one at a time, in order.
                        if (key != 0) {
                            checkLength = true;
                            break;
                        }
                        mask = key;
                        position = key;
                    }
                }
            }
        }
    }

    N(@NotNull com.intellij.ide.G.G.GU actionContextHolder, @NotNull Gp browserStep, @NotNull Disposable representative,
            long key2) {
        // The superclass gets its own key, mixed from key2, plus the step this panel shows.
        super(key2 ^ 0x6e9299e44fc0L, browserStep);
        // Every later step gets its own key by XORing key2 with a fixed constant, so each
        // reflective lookup and call below depends on the caller's key2.
        long panelKey = key2 ^ 0x24eb94ce557cL;
        long messageKey = key2 ^ 0x2d086a01624bL;
        // Keys passed as two ints are split into halves: a key of 0x0000000100000002 gives a high
        // half of 1 and a low half of 2. The shift left and then right by 32 keeps only the low 32
        // bits.
        int messageKeyHigh = (int) (messageKey >>> 32);
        int messageKeyLow = (int) (messageKey << 32 >>> 32);
        long fieldSetupKey = key2 ^ 0x221d52c1b237L;
        long actionButtonKey = key2 ^ 0x5ff7dbbc33bbL;
        long optionalButtonKey = key2 ^ 0x652258fc5099L;
        long plainButtonKey = key2 ^ 0x8b95c1af772L;
        long closeButtonKey = key2 ^ 0x53fbac19804bL;
        long rowKey = key2 ^ 0x2397aff57fe9L;
        int rowKeyHigh = (int) (rowKey >>> 32);
        int rowKeyLow = (int) (rowKey << 32 >>> 32);
        long fieldBindingKey = key2 ^ 0x41f9a756c34dL;
        long urlListenerKey = key2 ^ 0x5b92913a2197L;
        int urlListenerKeyHigh = (int) (urlListenerKey >>> 32);
        int urlListenerKeyLow = (int) (urlListenerKey << 32 >>> 32);
        long statusListenerKey = key2 ^ 0x6a15954099c7L;
        // Read once, before any component exists, and used only at the end to choose the size of
        // the array passed to I.G.
        int validFlag = C.G() ? 1 : 0;
        // Null arguments are reported in parameter order as 0, 1 and 2. g always throws, so the
        // constructor stops before any component is built.
        if (actionContextHolder == null) {
            g(0);
        }
        if (browserStep == null) {
            g(1);
        }
        if (representative == null) {
            g(2);
        }
        // Catches any Throwable and passes it to sneakyThrow, so checked exceptions from
        // reflection leave the constructor without a throws clause.
        try {
            // The content panel comes from a static factory that is handed a GridBagLayout. The
            // pattern used from here on is: pack the arguments, look up the Method, invoke it, and
            // rethrow the target exception from any InvocationTargetException so callers see the
            // real cause.
            Object[] panelArgs = com.jetbrains.codeWithMe.model.s.a(panelKey, new GridBagLayout());
            Method panelFactory = com.jetbrains.codeWithMe.model.s.d(1578683354316079476L, key2);
            JBPanel createdPanel;
            try {
                createdPanel = (JBPanel) panelFactory.invoke(null, panelArgs);
            } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
            }
            JBPanel content = createdPanel;
            // A one-by-one grid makes the single component added below fill the whole panel.
            setLayout(new GridLayout(1, 1));
            // The decorator must be assigned before the handle reads on the next lines, which
            // fetch the decorator back from this instance.
            I_2 = new LoadingDecorator(content, representative, 300);
            LoadingDecorator loadingDecorator = (LoadingDecorator) com.jetbrains.codeWithMe.model.s
                    .c(1481267202824650119L, key2).get(this);
            // The loading message is looked up from a key string that b decodes; the arithmetic on
            // char-cast constants only produces b's slot and mix arguments.
            Object[] loadingTextArgs = com.jetbrains.codeWithMe.model.s.a(messageKeyHigh,
                    b(-391637160 - -(char) -11306, -391637160 - -(char) -13848, (int) key2), messageKeyLow,
                    new Object[0]);
            Method loadingTextMethod = com.jetbrains.codeWithMe.model.s.d(1590962723652895074L, key2);
            String loadingText;
            try {
                loadingText = (String) loadingTextMethod.invoke(null, loadingTextArgs);
            } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
            }
            loadingDecorator.setLoadingText(loadingText);
            // The decorator's component is added instead of the content panel, so the loading
            // overlay covers the whole panel area.
            add(((LoadingDecorator) com.jetbrains.codeWithMe.model.s.c(1481267202824650119L, key2).get(this))
                    .getComponent());
            // The GroupLayout replaces whatever layout the factory gave the content panel, so the
            // GridBagLayout passed earlier takes no part in the final layout.
            GroupLayout layout = new GroupLayout(content);
            content.setLayout(layout);
            GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
            GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
            // Both top-level groups are attached while still empty; they are filled further down,
            // once every component exists.
            layout.setHorizontalGroup(horizontalGroup);
            layout.setVerticalGroup(verticalGroup);
            // The label text uses the same message lookup as the loading text, with a different
            // decoded key.
            Object[] labelTextArgs = com.jetbrains.codeWithMe.model.s.a(messageKeyHigh,
                    b(-391637160 - -(char) -11305, 391637160 - (char) -23044, (int) key2), messageKeyLow,
                    new Object[0]);
            Method labelTextMethod = com.jetbrains.codeWithMe.model.s.d(1590962723652895074L, key2);
            String labelText;
            try {
                labelText = (String) labelTextMethod.invoke(null, labelTextArgs);
            } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
            }
            JLabel label = new JLabel(labelText);
            y = new JBTextField(30);
            // The new field is read back through its handle and passed with its own key to a
            // static setup method before anything else uses it.
            Object[] fieldSetupArgs = com.jetbrains.codeWithMe.model.s.a(com.jetbrains.codeWithMe.model.s
                    .c(1481345060326502520L, key2).get(this), fieldSetupKey);
            Method fieldSetup = com.jetbrains.codeWithMe.model.s.d(1579578211488020370L, key2);
            try {
                fieldSetup.invoke(null, fieldSetupArgs);
            } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
            }
            // The StatusText placeholder shows inside the field only while the field is empty.
            StatusText emptyText = ((JBTextField) com.jetbrains.codeWithMe.model.s.c(1481345060326502520L, key2)
                    .get(this)).getEmptyText();
            Object[] emptyTextArgs = com.jetbrains.codeWithMe.model.s.a(messageKeyHigh,
                    b(-391637160 - -(char) -11308, 391637160 - (char) -19386, (int) key2), messageKeyLow,
                    new Object[0]);
            Method emptyTextMethod = com.jetbrains.codeWithMe.model.s.d(1590962723652895074L, key2);
            String emptyTextValue;
            try {
                emptyTextValue = (String) emptyTextMethod.invoke(null, emptyTextArgs);
            } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
            }
            emptyText.setText(emptyTextValue);
            // Ties the label to the field, so the label's mnemonic and accessibility description
            // point at the field.
            label.setLabelFor((JBTextField) com.jetbrains.codeWithMe.model.s.c(1481345060326502520L, key2).get(this));
            Object[] actionTextArgs = com.jetbrains.codeWithMe.model.s.a(messageKeyHigh,
                    b(-391637160 - -(char) -11307, -391637160 - -(char) -10699, (int) key2), messageKeyLow,
                    new Object[0]);
            Method actionTextMethod = com.jetbrains.codeWithMe.model.s.d(1590962723652895074L, key2);
            // Kept as Object because it is passed straight into the button factory's argument
            // array, with no String cast needed.
            Object actionButtonText;
            try {
                actionButtonText = actionTextMethod.invoke(null, actionTextArgs);
            } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
            }
            // The step is passed to a static method before the action button that calls into the
            // step is created.
            Object[] prepareArgs = com.jetbrains.codeWithMe.model.s.a(browserStep);
            Method prepare = com.jetbrains.codeWithMe.model.s.d(1580942617891993082L, key2);
            try {
                prepare.invoke(null, prepareArgs);
            } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
            }
            // The lambda defers browserStep.a() until the button fires; it captures the step from
            // the parameter, not from a field.
            Object[] actionButtonArgs = com.jetbrains.codeWithMe.model.s.a(actionButtonKey, actionButtonText,
                    (Runnable) () -> browserStep.a());
            Method actionButtonFactory = com.jetbrains.codeWithMe.model.s.d(1553734318284220084L, key2);
            JButton actionButton;
            try {
                // Button factories are invoked on this as instance methods; the panel, row, text
                // and close-button lookups pass null and so are static.
                actionButton = (JButton) actionButtonFactory.invoke(this, actionButtonArgs);
            } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
            }
            z = actionButton;
            ((JButton) com.jetbrains.codeWithMe.model.s.c(1481442953696731050L, key2).get(this)).setEnabled(false);
            Object[] optionalButtonArgs = com.jetbrains.codeWithMe.model.s.a(optionalButtonKey);
            Method optionalButtonFactory = com.jetbrains.codeWithMe.model.s.d(1552434208627881061L, key2);
            JButton optionalButton;
            try {
                optionalButton = (JButton) optionalButtonFactory.invoke(this, optionalButtonArgs);
            } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
            }
            // May be null, which matches the field's Nullable annotation; L checks that handle for
            // null before using it.
            f = optionalButton;
            Object[] secondaryTextArgs = com.jetbrains.codeWithMe.model.s.a(messageKeyHigh,
                    b(-391637160 - -(char) -11310, -391637160 - -31872, (int) key2), messageKeyLow, new Object[0]);
            Method secondaryTextMethod = com.jetbrains.codeWithMe.model.s.d(1590962723652895074L, key2);
            Object secondaryButtonText;
            try {
                secondaryButtonText = secondaryTextMethod.invoke(null, secondaryTextArgs);
            } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
            }
            // Both plain buttons use the same factory and the same key, so only their texts tell
            // them apart.
            Object[] secondaryButtonArgs = com.jetbrains.codeWithMe.model.s.a(secondaryButtonText, plainButtonKey);
            Method secondaryButtonFactory = com.jetbrains.codeWithMe.model.s.d(1463033898373596190L, key2);
            JButton secondaryButton;
            try {
                secondaryButton = (JButton) secondaryButtonFactory.invoke(this, secondaryButtonArgs);
            } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
            }
            j = secondaryButton;
            Object[] tertiaryTextArgs = com.jetbrains.codeWithMe.model.s.a(messageKeyHigh,
                    b(-391637160 - -(char) -11309, -391637160 - -(char) -8429, (int) key2), messageKeyLow,
                    new Object[0]);
            Method tertiaryTextMethod = com.jetbrains.codeWithMe.model.s.d(1590962723652895074L, key2);
            Object tertiaryButtonText;
            try {
                tertiaryButtonText = tertiaryTextMethod.invoke(null, tertiaryTextArgs);
            } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
            }
            Object[] tertiaryButtonArgs = com.jetbrains.codeWithMe.model.s.a(tertiaryButtonText, plainButtonKey);
            Method tertiaryButtonFactory = com.jetbrains.codeWithMe.model.s.d(1463033898373596190L, key2);
            JButton tertiaryButton;
            try {
                tertiaryButton = (JButton) tertiaryButtonFactory.invoke(this, tertiaryButtonArgs);
            } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
            }
            B = tertiaryButton;
            ((JButton) com.jetbrains.codeWithMe.model.s.c(1481517315049247581L, key2).get(this)).setEnabled(false);
            Object[] closeButtonArgs = com.jetbrains.codeWithMe.model.s.a(closeButtonKey);
            Method closeButtonFactory = com.jetbrains.codeWithMe.model.s.d(1481562214828746274L, key2);
            JButton closeButton;
            try {
                closeButton = (JButton) closeButtonFactory.invoke(null, closeButtonArgs);
            } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
            }
            R = closeButton;
            // Both rows come from the same static factory with an empty component array, so this
            // constructor adds nothing to them.
            Object[] topRowArgs = com.jetbrains.codeWithMe.model.s.a(rowKeyHigh, rowKeyLow,
                    new JComponent[]{});
            Method topRowFactory = com.jetbrains.codeWithMe.model.s.d(1573924159675446008L, key2);
            JComponent createdTopRow;
            try {
                createdTopRow = (JComponent) topRowFactory.invoke(null, topRowArgs);
            } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
            }
            JComponent topRow = createdTopRow;
            // Orientation 0 is SwingConstants.HORIZONTAL; the color comes from the current theme
            // rather than a fixed value.
            JSeparator separator = new JSeparator(0);
            separator.setForeground(JBUI.CurrentTheme.LicenseDialog.LicenseServer.getSeparatorColor());
            Object[] bottomRowArgs = com.jetbrains.codeWithMe.model.s.a(rowKeyHigh, rowKeyLow,
                    new JComponent[]{});
            Method bottomRowFactory = com.jetbrains.codeWithMe.model.s.d(1573924159675446008L, key2);
            JComponent bottomRow;
            try {
                bottomRow = (JComponent) bottomRowFactory.invoke(null, bottomRowArgs);
            } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
            }
            // IllegalArgumentException is passed through a, which returns it unchanged, and is
            // then caught again as a Throwable by the outer handler.
            try {
                // Horizontally the label sits first, then a four-pixel scaled gap, then a
                // leading-aligned column holding the field, the top row, the separator and the
                // bottom row.
                horizontalGroup.addComponent(label).addGap(JBUI.scale(4))
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent((JBTextField) com.jetbrains.codeWithMe.model.s.c(1481345060326502520L, key2)
                        .get(this)).addComponent(topRow).addComponent(separator).addComponent(bottomRow));
                // Vertically the label and field share a baseline, followed by the top row,
                // separator and bottom row with eight scaled pixels between them. The sizes -1,
                // -1, -2 are DEFAULT_SIZE for minimum and preferred and PREFERRED_SIZE for
                // maximum, so these components never grow taller than their preferred height.
                verticalGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(label, -1, -1, -2)
                        .addComponent((JBTextField) com.jetbrains.codeWithMe.model.s.c(1481345060326502520L, key2)
                        .get(this), -1, -1, -2)).addGap(JBUI.scale(8)).addComponent(topRow, -1, -1, -2)
                        .addGap(JBUI.scale(8)).addComponent(separator, -1, -1, -2).addGap(JBUI.scale(8))
                        .addComponent(bottomRow, -1, -1, -2);
                // Axis 0 is SwingConstants.HORIZONTAL, so both rows and the separator get the same
                // width, taken from the widest of them.
                layout.linkSize(0, new Component[]{topRow, separator, bottomRow});
                // The field is handed, with its own key, to an instance method on this after
                // layout is finished.
                Object[] fieldBindingArgs = com.jetbrains.codeWithMe.model.s.a(com.jetbrains.codeWithMe.model.s
                        .c(1481345060326502520L, key2).get(this), fieldBindingKey);
                Method fieldBinding = com.jetbrains.codeWithMe.model.s.d(1553627552254851536L, key2);
                try {
                    fieldBinding.invoke(this, fieldBindingArgs);
                } catch (InvocationTargetException failure) {
                    throw failure.getTargetException();
                }
                ((JBTextField) com.jetbrains.codeWithMe.model.s.c(1481345060326502520L, key2).get(this)).getDocument()
                        .addDocumentListener(new b(this));
                ((JButton) com.jetbrains.codeWithMe.model.s.c(1400654001703271472L, key2).get(this))
                        .addActionListener(event -> {
                    try {
                        // The listener uses a fixed key of its own instead of key2, so it works
                        // the same whatever key built the panel; the XORed key is split into high
                        // and low halves for the call on the step.
                        long actionKey = 112522270643229L;
                        long packedKey = actionKey ^ 0x125b8a75cdaaL;
                        Object[] actionArgs = com.jetbrains.codeWithMe.model.s.a((int) (packedKey >>> 32),
                                (int) (packedKey << 32 >>> 32));
                        Method action = com.jetbrains.codeWithMe.model.s.d(-8061971503234054193L, actionKey);
                        try {
                            action.invoke(browserStep, actionArgs);
                        } catch (InvocationTargetException failure) {
                            throw failure.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        // sneakyThrow lets the listener rethrow anything, including checked
                        // exceptions, that the ActionListener signature does not declare.
                        throw sneakyThrow(thrown);
                    }
                });
                ((JButton) com.jetbrains.codeWithMe.model.s.c(1481517315049247581L, key2).get(this))
                        .addActionListener(event -> {
                    try {
                        // A second fixed key; its XORed value is the only argument to the instance
                        // method run on this panel when the button fires.
                        long retryKey = 99291711218282L;
                        Object[] retryArgs = com.jetbrains.codeWithMe.model.s.a(retryKey ^ 0x16719a3752c5L);
                        Method retry = com.jetbrains.codeWithMe.model.s.d(2769371140566103198L, retryKey);
                        try {
                            retry.invoke(this, retryArgs);
                        } catch (InvocationTargetException failure) {
                            throw failure.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                });
                // Registers a consumer on the step, together with a value read from a static
                // handle and the key halves; the step decides when to call it.
                Object[] urlListenerArgs = com.jetbrains.codeWithMe.model.s.a(com.jetbrains.codeWithMe.model.s
                        .c(1514776490418183128L, key2).get(null), urlListenerKeyHigh,
                        (Consumer<com.intellij.ide.G.G.G.m>) state -> {
                    try {
                        long urlKey = 98719821739774L;
                        long readKey = urlKey ^ 0x20236ae8bc20L;
                        long checkKey = urlKey ^ 0x331e9a0387b9L;
                        long refreshKey = urlKey ^ 0x22c89502153dL;
                        long applyKey = urlKey ^ 0x47c58fc2bed6L;
                        // If C.G() returns false, the callback exits before reading the state or
                        // changing any flag.
                        boolean valid = C.G();
                        String url = "";
                        if (!valid) {
                            return;
                        }
                        // A null state, or a null string read from it, leaves url at its initial
                        // value, so the check below always receives a non-null String.
                        if (state != null) {
                            Object[] readArgs = com.jetbrains.codeWithMe.model.s.a(readKey);
                            Method read = com.jetbrains.codeWithMe.model.s.d(3787984094701688252L, urlKey);
                            Object value;
                            try {
                                value = read.invoke(state, readArgs);
                            } catch (InvocationTargetException failure) {
                                throw failure.getTargetException();
                            }
                            String text = (String) value;
                            if (text != null) {
                                url = text;
                            }
                        }
                        // The checker object is read from a handle on this, and its boolean answer
                        // for url is stored in a flag.
                        Object checker = com.jetbrains.codeWithMe.model.s.c(3674835206675532945L, urlKey).get(this);
                        Object[] checkArgs = com.jetbrains.codeWithMe.model.s.a(checkKey, url);
                        Method check = com.jetbrains.codeWithMe.model.s.d(3673892273867015953L, urlKey);
                        boolean accepted;
                        try {
                            accepted = (Boolean) check.invoke(checker, checkArgs);
                        } catch (InvocationTargetException failure) {
                            throw failure.getTargetException();
                        }
                        // The flag is stored before refresh runs so that refresh sees the new
                        // value; the same url is then passed on to the apply method.
                        com.jetbrains.codeWithMe.model.s.c(3674892900903623523L, urlKey).setBoolean(this, accepted);
                        Object[] refreshArgs = com.jetbrains.codeWithMe.model.s.a(refreshKey);
                        Method refresh = com.jetbrains.codeWithMe.model.s.d(3674712961640453039L, urlKey);
                        try {
                            refresh.invoke(this, refreshArgs);
                        } catch (InvocationTargetException failure) {
                            throw failure.getTargetException();
                        }
                        Object[] applyArgs = com.jetbrains.codeWithMe.model.s.a(applyKey, url);
                        Method apply = com.jetbrains.codeWithMe.model.s.d(3673816943566617856L, urlKey);
                        try {
                            apply.invoke(this, applyArgs);
                        } catch (InvocationTargetException failure) {
                            throw failure.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                }, urlListenerKeyLow);
                Method urlListenerRegistration = com.jetbrains.codeWithMe.model.s.d(1519715791438387339L, key2);
                try {
                    urlListenerRegistration.invoke(browserStep, urlListenerArgs);
                } catch (InvocationTargetException failure) {
                    throw failure.getTargetException();
                }
                // Registers a second consumer on the step, this one for Pair values, with two
                // static handle values and the status key.
                Object[] statusListenerArgs = com.jetbrains.codeWithMe.model.s.a(com.jetbrains.codeWithMe.model.s
                        .c(1522106288632431087L, key2).get(null), com.jetbrains.codeWithMe.model.s
                        .c(1514776490418183128L, key2).get(null), statusListenerKey,
                        (Consumer<Pair>) pair -> {
                    try {
                        long statusKey = 89455035095457L;
                        long activeKey = statusKey ^ 0x778b8de311fcL;
                        long refreshKey = statusKey ^ 0x76599e1a0e45L;
                        boolean valid = C.G();
                        com.intellij.ide.G.G.G.m first = (com.intellij.ide.G.G.G.m) pair.first;
                        com.intellij.ide.G.G.G.m second = (com.intellij.ide.G.G.G.m) pair.second;
                        boolean firstActive;
                        // When C.G() is true, a null side counts as inactive without any call;
                        // otherwise the active check is invoked on that side.
                        if (valid && first == null) {
                            firstActive = false;
                        } else {
                            Object[] activeArgs = com.jetbrains.codeWithMe.model.s.a(activeKey);
                            Method isActive = com.jetbrains.codeWithMe.model.s.d(2004381528362603808L, statusKey);
                            try {
                                firstActive = (Boolean) isActive.invoke(first, activeArgs);
                            } catch (InvocationTargetException failure) {
                                throw failure.getTargetException();
                            }
                        }
                        // Each side's result goes into its own flag, and refresh runs once, after
                        // both flags are written, so it never sees one side updated and the other
                        // not.
                        com.jetbrains.codeWithMe.model.s.c(2135724732869860894L, statusKey)
                                .setBoolean(this, firstActive);
                        boolean secondActive;
                        if (valid && second == null) {
                            secondActive = false;
                        } else {
                            Object[] activeArgs = com.jetbrains.codeWithMe.model.s.a(activeKey);
                            Method isActive = com.jetbrains.codeWithMe.model.s.d(2004381528362603808L, statusKey);
                            try {
                                secondActive = (Boolean) isActive.invoke(second, activeArgs);
                            } catch (InvocationTargetException failure) {
                                throw failure.getTargetException();
                            }
                        }
                        com.jetbrains.codeWithMe.model.s.c(2135370267638294271L, statusKey)
                                .setBoolean(this, secondActive);
                        Object[] refreshArgs = com.jetbrains.codeWithMe.model.s.a(refreshKey);
                        Method refresh = com.jetbrains.codeWithMe.model.s.d(2135818305681645417L, statusKey);
                        try {
                            refresh.invoke(this, refreshArgs);
                        } catch (InvocationTargetException failure) {
                            throw failure.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                });
                Method statusListenerRegistration = com.jetbrains.codeWithMe.model.s.d(1579069233770550744L, key2);
                try {
                    statusListenerRegistration.invoke(browserStep, statusListenerArgs);
                } catch (InvocationTargetException failure) {
                    throw failure.getTargetException();
                }
                // Chooses the size of the array passed to I.G. With key2 positive, a nonzero flag
                // returns early and a zero flag gives size 2; with key2 zero or negative, the size
                // is the flag itself, 0 or 1. For example key2 = 5 with flag 0 gives 2.
                int arraySize = validFlag;
                if (key2 > 0L) {
                    if (arraySize != 0) {
                        return;
                    }
                    arraySize = 2;
                }
                com.intellij.ide.G.I.G(new com.intellij.ide.G.I[arraySize]);
            } catch (IllegalArgumentException failure) {
                // Returns the same exception object, so this rethrows the original unchanged.
                throw a(failure);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Sets a flag and calls update before starting the step's request, then registers a callback
     * on the returned future that clears the flag and refreshes again.
     */
    private void G(long key2) {
        try {
            long updateKey = key2 ^ 0x6b3dfc97674bL;
            long requestKey = key2 ^ 0x2e303d70e510L;
            // Setting the flag before the request starts means the update right after it already
            // shows the in-progress state.
            com.jetbrains.codeWithMe.model.s.c(8407289600082516046L, key2).setBoolean(this, true);
            Object[] updateArgs = com.jetbrains.codeWithMe.model.s.a(updateKey);
            Method update = com.jetbrains.codeWithMe.model.s.d(8407637809114068583L, key2);
            try {
                update.invoke(this, updateArgs);
            } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
            }
            Gp browserStep = (Gp) com.jetbrains.codeWithMe.model.s.c(8230099456736653370L, key2).get(this);
            Object[] requestArgs = com.jetbrains.codeWithMe.model.s.a(requestKey);
            Method request = com.jetbrains.codeWithMe.model.s.d(8407350031133492349L, key2);
            Object future;
            try {
                future = request.invoke(browserStep, requestArgs);
            } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
            }
            // The callback ignores both result and error, so it clears the flag and refreshes the
            // same way whatever outcome it receives.
            Object[] callbackArgs = com.jetbrains.codeWithMe.model.s.a((BiConsumer<Void, Throwable>) (result, error) -> {
                try {
                    long callbackKey = 27628196346284L;
                    long refreshKey = callbackKey ^ 0x3e22f1592e48L;
                    com.jetbrains.codeWithMe.model.s.c(4445022354943201613L, callbackKey).setBoolean(this, false);
                    Object[] refreshArgs = com.jetbrains.codeWithMe.model.s.a(refreshKey);
                    Method refresh = com.jetbrains.codeWithMe.model.s.d(4444695584245120868L, callbackKey);
                    try {
                        refresh.invoke(this, refreshArgs);
                    } catch (InvocationTargetException failure) {
                        throw failure.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Method completion = com.jetbrains.codeWithMe.model.s.d(8333417226581013028L, key2);
            try {
                completion.invoke(future, callbackArgs);
            } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Combines three flags with OR into the wanted loading state, records it in a shown flag, and
     * starts or stops the decorator's loading indicator to match.
     */
    private void p(long key2) {
        try {
            long updateKey = key2 ^ 0x5c022b673427L;
            // When C.g() is true, only the first flag is read and the comparison and update step
            // is skipped.
            boolean shortcut = C.g();
            boolean loading = com.jetbrains.codeWithMe.model.s.c(1434088676692021339L, key2).getBoolean(this);
            if (!shortcut && !loading) {
                loading = com.jetbrains.codeWithMe.model.s.c(1434165207069419706L, key2).getBoolean(this);
                if (!loading) {
                    loading = com.jetbrains.codeWithMe.model.s.c(1434355133740121861L, key2).getBoolean(this);
                }
            }
            // Comparing with the stored flag makes a repeat call with no change return early, so
            // update runs only when the state actually changes. For example flags false, true,
            // false with a stored false give loading true, which is stored and triggers update.
            boolean shown = com.jetbrains.codeWithMe.model.s.c(1432268941582806519L, key2).getBoolean(this);
            if (key2 >= 0L && !shortcut) {
                if (shown == loading) {
                    return;
                }
                com.jetbrains.codeWithMe.model.s.c(1432268941582806519L, key2).setBoolean(this, loading);
                Object[] updateArgs = com.jetbrains.codeWithMe.model.s.a(updateKey);
                Method update = com.jetbrains.codeWithMe.model.s.d(1433636936290890421L, key2);
                try {
                    update.invoke(this, updateArgs);
                } catch (InvocationTargetException failure) {
                    throw failure.getTargetException();
                }
                shown = loading;
            }
            // With key2 positive, a true state calls startLoading(false), which takes no snapshot
            // of earlier content, and returns; a false state falls through to stopLoading. With
            // key2 zero or negative, a false state returns and a true state calls stopLoading.
            if (key2 > 0L) {
                if (shown) {
                    ((LoadingDecorator) com.jetbrains.codeWithMe.model.s.c(1448621104151575827L, key2)
                            .get(this)).startLoading(false);
                    if (!shortcut) {
                        return;
                    }
                }
            } else if (!shown) {
                return;
            }
            ((LoadingDecorator) com.jetbrains.codeWithMe.model.s.c(1448621104151575827L, key2).get(this))
                    .stopLoading();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Sets each button's and the field's enabled state from two flags. With C.g() false, most
     * controls are enabled only while the second flag is clear, and the first and third buttons
     * also need the first flag set.
     */
    private void L(long key2) {
        try {
            boolean shortcut = C.g();
            JButton firstButton = (JButton) com.jetbrains.codeWithMe.model.s.c(2322860228248627993L, key2).get(this);
            boolean firstEnabled = com.jetbrains.codeWithMe.model.s.c(2865122070947499614L, key2).getBoolean(this);
            // With key2 positive, the first button is enabled when the first flag is set and the
            // second is clear; with key2 zero or negative, it is enabled when the first flag is
            // clear.
            if (!shortcut) {
                if (key2 > 0L) {
                    if (firstEnabled) {
                        firstEnabled = !com.jetbrains.codeWithMe.model.s.c(2866309172959975888L, key2)
                                .getBoolean(this);
                    }
                } else {
                    firstEnabled = !firstEnabled;
                }
            }
            firstButton.setEnabled(firstEnabled);
            JButton secondButton = (JButton) com.jetbrains.codeWithMe.model.s.c(2865220592405940355L, key2).get(this);
            boolean secondEnabled = com.jetbrains.codeWithMe.model.s.c(2866309172959975888L, key2).getBoolean(this);
            if (!shortcut) {
                secondEnabled = !secondEnabled;
            }
            secondButton.setEnabled(secondEnabled);
            Object target = this;
            if (key2 >= 0L) {
                // The optional button is touched only when its handle is non-null and C.g() is
                // false; otherwise it keeps its current state.
                if (!shortcut && com.jetbrains.codeWithMe.model.s.c(2322900797574412761L, key2).get(this) != null) {
                    JButton optionalButton = (JButton) com.jetbrains.codeWithMe.model.s.c(2322900797574412761L, key2)
                            .get(this);
                    boolean optionalEnabled = com.jetbrains.codeWithMe.model.s.c(2866309172959975888L, key2)
                            .getBoolean(this);
                    if (!shortcut) {
                        optionalEnabled = !optionalEnabled;
                    }
                    optionalButton.setEnabled(optionalEnabled);
                }
                // For non-negative key2, the field is taken from its handle before being cast
                // below.
                target = com.jetbrains.codeWithMe.model.s.c(2323183328229278923L, key2).get(this);
            }
            JBTextField field = (JBTextField) target;
            boolean fieldEnabled = com.jetbrains.codeWithMe.model.s.c(2866309172959975888L, key2).getBoolean(this);
            if (!shortcut) {
                fieldEnabled = !fieldEnabled;
            }
            field.setEnabled(fieldEnabled);
            JButton thirdButton = (JButton) com.jetbrains.codeWithMe.model.s.c(2322794937799993326L, key2).get(this);
            boolean thirdEnabled = com.jetbrains.codeWithMe.model.s.c(2865122070947499614L, key2).getBoolean(this);
            if (!shortcut) {
                // The third button follows the same rule as the first, except the boundary is key2
                // >= 0, so a key2 of zero takes the combined-flag branch here.
                if (key2 >= 0L) {
                    if (thirdEnabled) {
                        thirdEnabled = !com.jetbrains.codeWithMe.model.s.c(2866309172959975888L, key2)
                                .getBoolean(this);
                    }
                } else {
                    thirdEnabled = !thirdEnabled;
                }
            }
            thirdButton.setEnabled(thirdEnabled);
            JButton lastButton = (JButton) com.jetbrains.codeWithMe.model.s.c(2865163461223893899L, key2).get(this);
            boolean lastEnabled = com.jetbrains.codeWithMe.model.s.c(2866309172959975888L, key2).getBoolean(this);
            if (!shortcut) {
                lastEnabled = !lastEnabled;
            }
            // The last button is also made visible every time, whatever its enabled state.
            lastButton.setEnabled(lastEnabled);
            ((JButton) com.jetbrains.codeWithMe.model.s.c(2865163461223893899L, key2).get(this)).setVisible(true);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Starts the step with a parsed URL while holding a busy flag, so a call that arrives while a
     * start is still running returns without effect.
     */
    private void G(@NotNull int keyHigh, @NotNull String joinUrl, int keyLow) {
        try {
            // Rejoins the two halves; masking the low half stops sign extension. A high half of 1
            // and a low half of -1 give 0x00000001FFFFFFFF, not -1.
            long key2 = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
            long requestKey = key2 ^ 0x479bbd291476L;
            boolean valid = C.G();
            // A null URL is reported through a static method with the argument 3; execution
            // continues to the checks below.
            if (joinUrl == null) {
                Object[] reportArgs = com.jetbrains.codeWithMe.model.s.a(3);
                Method report = com.jetbrains.codeWithMe.model.s.d(7545404305916247288L, key2);
                try {
                    report.invoke(null, reportArgs);
                } catch (InvocationTargetException failure) {
                    throw failure.getTargetException();
                }
            }
            boolean busy = com.jetbrains.codeWithMe.model.s.c(7545486088688044372L, key2).getBoolean(this);
            if (valid) {
                if (busy) {
                    return;
                }
                // With C.G() true, a negative low half sets the busy flag and returns without
                // starting anything, and the flag stays set.
                if (keyLow < 0) {
                    com.jetbrains.codeWithMe.model.s.c(7545486088688044372L, key2).setBoolean(this, true);
                    return;
                }
                busy = com.jetbrains.codeWithMe.model.s.c(7545546539222705854L, key2).getBoolean(this);
            }
            if (busy) {
                return;
            }
            // The finally block clears the flag even if parsing or starting throws, so a failed
            // start does not block later calls.
            com.jetbrains.codeWithMe.model.s.c(7545486088688044372L, key2).setBoolean(this, true);
            try {
                Gp browserStep = (Gp) com.jetbrains.codeWithMe.model.s.c(7939359239869852707L, key2).get(this);
                // The target is read from a static handle, with no instance, and passed to start
                // together with the parsed URL and the request key.
                Object target = com.jetbrains.codeWithMe.model.s.c(7981396048448086046L, key2).get(null);
                Object[] parseArgs = com.jetbrains.codeWithMe.model.s.a(joinUrl);
                Method parse = com.jetbrains.codeWithMe.model.s.d(7982301576037226896L, key2);
                Object parsed;
                try {
                    parsed = parse.invoke(null, parseArgs);
                } catch (InvocationTargetException failure) {
                    throw failure.getTargetException();
                }
                Object[] startArgs = com.jetbrains.codeWithMe.model.s.a(target, parsed, requestKey);
                Method start = com.jetbrains.codeWithMe.model.s.d(7989011907843488687L, key2);
                try {
                    start.invoke(browserStep, startArgs);
                } catch (InvocationTargetException failure) {
                    throw failure.getTargetException();
                }
            } finally {
                com.jetbrains.codeWithMe.model.s.c(7545486088688044372L, key2).setBoolean(this, false);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Puts text into the field while holding its own busy flag; a call that arrives during
     * setText, for example from a listener on the field's document, returns early.
     */
    private void g(@NotNull long key2, @NotNull String text) {
        try {
            boolean valid = C.G();
            // Reporting a null text is limited to non-negative keys; the argument 4 is passed to
            // the static report method.
            if (key2 >= 0L && text == null) {
                Object[] reportArgs = com.jetbrains.codeWithMe.model.s.a(4);
                Method report = com.jetbrains.codeWithMe.model.s.d(-8347261396779280282L, key2);
                try {
                    report.invoke(null, reportArgs);
                } catch (InvocationTargetException failure) {
                    throw failure.getTargetException();
                }
            }
            boolean busy = com.jetbrains.codeWithMe.model.s.c(-8347120263510834656L, key2).getBoolean(this);
            if (valid) {
                if (busy) {
                    return;
                }
                // With C.G() true, a key2 of zero or below sets the flag and returns, leaving the
                // field unchanged.
                if (key2 <= 0L) {
                    com.jetbrains.codeWithMe.model.s.c(-8347120263510834656L, key2).setBoolean(this, true);
                    return;
                }
                busy = com.jetbrains.codeWithMe.model.s.c(-8347198297687724598L, key2).getBoolean(this);
            }
            if (busy) {
                return;
            }
            // The flag is cleared in finally, so an exception from setText does not leave later
            // calls blocked.
            com.jetbrains.codeWithMe.model.s.c(-8347120263510834656L, key2).setBoolean(this, true);
            try {
                ((JBTextField) com.jetbrains.codeWithMe.model.s.c(-8370221516763697376L, key2).get(this))
                        .setText(text);
            } finally {
                com.jetbrains.codeWithMe.model.s.c(-8347120263510834656L, key2).setBoolean(this, false);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Does nothing for any width and height given.
     */
    @Override
    void a(int width, int height) {
    }

    /**
     * Opens the step: the step is read from its handle and the session key is passed as high and
     * low halves.
     */
    void b(long key2) {
        try {
            long sessionKey = key2 ^ 0x4509c3515523L;
            int sessionKeyHigh = (int) (sessionKey >>> 32);
            int sessionKeyLow = (int) (sessionKey << 32 >>> 32);
            Gp browserStep = (Gp) com.jetbrains.codeWithMe.model.s.c(-2040018703692078659L, key2).get(this);
            Object[] openArgs = com.jetbrains.codeWithMe.model.s.a(sessionKeyHigh, sessionKeyLow);
            Method open = com.jetbrains.codeWithMe.model.s.d(-1933125415887267579L, key2);
            try {
                open.invoke(browserStep, openArgs);
            } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Reports a null argument at the given position with a formatted IllegalArgumentException.
    private static void g(int i) {
        // Every message part is decoded with this single fixed key, so the result does not depend
        // on any caller's key.
        long key = 82306536166685L;
        boolean shortcut = C.g();
        String format = b(-2077852710 - 21141, 2077852710 + 6455, (int) key);
        Object[] args = new Object[3];
        // When C.g() is true, both switches are skipped, args[0] and args[2] stay null, and only
        // args[1] is filled.
        if (!shortcut) {
            // Index 0, the first constructor argument, has no case of its own and takes the
            // default string; indexes 1 to 4 each have one.
            switch (i) {
                case 1:
                    args[0] = b(-2077852710 - 21135, -2077852710 - 19567, (int) key);
                    break;
                case 2:
                    args[0] = b(-2077852710 - 21136, 2077852710 + 16928, (int) key);
                    break;
                case 3:
                    args[0] = b(-2077852710 - 21137, -2077852710 - 31588, (int) key);
                    break;
                case 4:
                    args[0] = b(-2077852710 - 21138, -2077852710 - -868, (int) key);
                    break;
                default:
                    args[0] = b(-2077852710 - 21142, 2077852710 + 23055, (int) key);
                    break;
            }
        }
        // The middle part is the same for every index.
        args[1] = b(-2077852710 - 21131, 2077852710 + 10849, (int) key);
        if (!shortcut) {
            // Only indexes 3 and 4 get their own closing part; every other index, including the
            // constructor's 0 to 2, shares the default.
            switch (i) {
                case 3:
                    args[2] = b(-2077852710 - 21133, -2077852710 - 2228, (int) key);
                    break;
                case 4:
                    args[2] = b(-2077852710 - 21134, 2077852710 + 12829, (int) key);
                    break;
                default:
                    args[2] = b(-2077852710 - 21132, -2077852710 - 17533, (int) key);
                    break;
            }
        }
        String message = String.format(format, args);
        throw new IllegalArgumentException(message);
    }

    private static IllegalArgumentException a(IllegalArgumentException illegalArgumentException) {
        return illegalArgumentException;
    }

    // Decodes the string stored at the slot selected by slotKey, caching the result.
    private static String b(int slotKey, int mixKey, int key) {
        // Only the low 16 bits of the combined keys count, and callers must land in 0 to 15, the
        // size of e and h.
        int slot = (slotKey ^ key ^ 0xfffffc5e) & 0xffff;
        // A filled cache slot is returned at once, so later calls for the same slot ignore mixKey
        // and skip decoding.
        if (h[slot] == null) {
            char[] chars = e[slot].toCharArray();
            int base;
            // The low byte of the first character picks the starting seed for both key streams.
            switch (chars[0] & 0xff) {
                case 0: base = 58; break;
                case 1: base = 245; break;
                case 2: base = 191; break;
                case 3: base = 69; break;
                case 4: base = 31; break;
                case 5: base = 98; break;
                case 6: base = 207; break;
                case 7: base = 171; break;
                case 8: base = 11; break;
                case 9: base = 177; break;
                case 10: base = 255; break;
                case 11: base = 130; break;
                case 12: base = 43; break;
                case 13: base = 168; break;
                case 14: base = 148; break;
                case 15: base = 4; break;
                case 16: base = 64; break;
                case 17: base = 68; break;
                case 18: base = 215; break;
                case 19: base = 223; break;
                case 20: base = 55; break;
                case 21: base = 232; break;
                case 22: base = 62; break;
                case 23: base = 41; break;
                case 24: base = 116; break;
                case 25: base = 57; break;
                case 26: base = 107; break;
                case 27: base = 155; break;
                case 28: base = 117; break;
                case 29: base = 230; break;
                case 30: base = 194; break;
                case 31: base = 233; break;
                case 32: base = 9; break;
                case 33: base = 36; break;
                case 34: base = 32; break;
                case 35: base = 143; break;
                case 36: base = 86; break;
                case 37: base = 176; break;
                case 38: base = 205; break;
                case 39: base = 170; break;
                case 40: base = 109; break;
                case 41: base = 163; break;
                case 42: base = 203; break;
                case 43: base = 110; break;
                case 44: base = 122; break;
                case 45: base = 119; break;
                case 46: base = 201; break;
                case 47: base = 91; break;
                case 48: base = 85; break;
                case 49: base = 18; break;
                case 50: base = 90; break;
                case 51: base = 175; break;
                case 52: base = 2; break;
                case 53: base = 197; break;
                case 54: base = 54; break;
                case 55: base = 249; break;
                case 56: base = 73; break;
                case 57: base = 150; break;
                case 58: base = 103; break;
                case 59: base = 181; break;
                case 60: base = 132; break;
                case 61: base = 80; break;
                case 62: base = 10; break;
                case 63: base = 6; break;
                case 64: base = 151; break;
                case 65: base = 93; break;
                case 66: base = 248; break;
                case 67: base = 161; break;
                case 68: base = 141; break;
                case 69: base = 128; break;
                case 70: base = 52; break;
                case 71: base = 208; break;
                case 72: base = 66; break;
                case 73: base = 96; break;
                case 74: base = 156; break;
                case 75: base = 146; break;
                case 76: base = 253; break;
                case 77: base = 224; break;
                case 78: base = 49; break;
                case 79: base = 219; break;
                case 80: base = 108; break;
                case 81: base = 111; break;
                case 82: base = 87; break;
                case 83: base = 16; break;
                case 84: base = 234; break;
                case 85: base = 154; break;
                case 86: base = 8; break;
                case 87: base = 237; break;
                case 88: base = 75; break;
                case 89: base = 79; break;
                case 90: base = 56; break;
                case 91: base = 226; break;
                case 92: base = 188; break;
                case 93: base = 53; break;
                case 94: base = 0; break;
                case 95: base = 238; break;
                case 96: base = 63; break;
                case 97: base = 97; break;
                case 98: base = 50; break;
                case 99: base = 169; break;
                case 100: base = 187; break;
                case 101: base = 101; break;
                case 102: base = 196; break;
                case 103: base = 126; break;
                case 104: base = 179; break;
                case 105: base = 28; break;
                case 106: base = 48; break;
                case 107: base = 218; break;
                case 108: base = 127; break;
                case 109: base = 183; break;
                case 110: base = 102; break;
                case 111: base = 210; break;
                case 112: base = 89; break;
                case 113: base = 142; break;
                case 114: base = 33; break;
                case 115: base = 189; break;
                case 116: base = 184; break;
                case 117: base = 157; break;
                case 118: base = 13; break;
                case 119: base = 76; break;
                case 120: base = 15; break;
                case 121: base = 202; break;
                case 122: base = 144; break;
                case 123: base = 225; break;
                case 124: base = 23; break;
                case 125: base = 34; break;
                case 126: base = 182; break;
                case 127: base = 114; break;
                case 128: base = 27; break;
                case 129: base = 51; break;
                case 130: base = 216; break;
                case 131: base = 239; break;
                case 132: base = 7; break;
                case 133: base = 217; break;
                case 134: base = 72; break;
                case 135: base = 47; break;
                case 136: base = 244; break;
                case 137: base = 37; break;
                case 138: base = 84; break;
                case 139: base = 137; break;
                case 140: base = 105; break;
                case 141: base = 228; break;
                case 142: base = 209; break;
                case 143: base = 104; break;
                case 144: base = 145; break;
                case 145: base = 29; break;
                case 146: base = 133; break;
                case 147: base = 5; break;
                case 148: base = 222; break;
                case 149: base = 173; break;
                case 150: base = 221; break;
                case 151: base = 149; break;
                case 152: base = 78; break;
                case 153: base = 180; break;
                case 154: base = 26; break;
                case 155: base = 83; break;
                case 156: base = 195; break;
                case 157: base = 20; break;
                case 158: base = 139; break;
                case 159: base = 60; break;
                case 160: base = 124; break;
                case 161: base = 165; break;
                case 162: base = 211; break;
                case 163: base = 129; break;
                case 164: base = 250; break;
                case 165: base = 135; break;
                case 166: base = 3; break;
                case 167: base = 22; break;
                case 168: base = 235; break;
                case 169: base = 44; break;
                case 170: base = 92; break;
                case 171: base = 99; break;
                case 172: base = 95; break;
                case 173: base = 200; break;
                case 174: base = 243; break;
                case 175: base = 123; break;
                case 176: base = 251; break;
                case 177: base = 19; break;
                case 178: base = 131; break;
                case 179: base = 204; break;
                case 180: base = 152; break;
                case 181: base = 167; break;
                case 182: base = 198; break;
                case 183: base = 252; break;
                case 184: base = 118; break;
                case 185: base = 46; break;
                case 186: base = 236; break;
                case 187: base = 199; break;
                case 188: base = 112; break;
                case 189: base = 81; break;
                case 190: base = 206; break;
                case 191: base = 140; break;
                case 192: base = 229; break;
                case 193: base = 166; break;
                case 194: base = 159; break;
                case 195: base = 164; break;
                case 196: base = 61; break;
                case 197: base = 67; break;
                case 198: base = 185; break;
                case 199: base = 21; break;
                case 200: base = 106; break;
                case 201: base = 121; break;
                case 202: base = 190; break;
                case 203: base = 35; break;
                case 204: base = 82; break;
                case 205: base = 59; break;
                case 206: base = 147; break;
                case 207: base = 39; break;
                case 208: base = 246; break;
                case 209: base = 70; break;
                case 210: base = 17; break;
                case 211: base = 231; break;
                case 212: base = 254; break;
                case 213: base = 45; break;
                case 214: base = 94; break;
                case 215: base = 100; break;
                case 216: base = 65; break;
                case 217: base = 174; break;
                case 218: base = 74; break;
                case 219: base = 42; break;
                case 220: base = 158; break;
                case 221: base = 14; break;
                case 222: base = 25; break;
                case 223: base = 162; break;
                case 224: base = 12; break;
                case 225: base = 120; break;
                case 226: base = 40; break;
                case 227: base = 88; break;
                case 228: base = 77; break;
                case 229: base = 240; break;
                case 230: base = 30; break;
                case 231: base = 178; break;
                case 232: base = 213; break;
                case 233: base = 242; break;
                case 234: base = 220; break;
                case 235: base = 160; break;
                case 236: base = 125; break;
                case 237: base = 192; break;
                case 238: base = 136; break;
                case 239: base = 134; break;
                case 240: base = 193; break;
                case 241: base = 38; break;
                case 242: base = 247; break;
                case 243: base = 138; break;
                case 244: base = 172; break;
                case 245: base = 115; break;
                case 246: base = 113; break;
                case 247: base = 186; break;
                case 248: base = 24; break;
                case 249: base = 241; break;
                case 250: base = 214; break;
                case 251: base = 153; break;
                case 252: base = 1; break;
                case 253: base = 212; break;
                case 254: base = 71; break;
                default: base = 227; break;
            }
            int seed = base;
            int mixed;
            // Each stream's key is one byte of mixKey XOR key minus the seed, wrapped into 0 to
            // 255: a byte of 10 with a seed of 30 gives -20, which becomes 236.
            int evenKey = ((mixed = mixKey ^ key) & 0xff) - seed;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // The second byte of the same mixed value gives the key for odd positions.
            int oddKey = ((mixed & 0xffff) >>> 8) - seed;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate keys. After each character, its key is rotated
            // right by three bits within a byte and XORed with the decoded character, so each
            // output depends on the earlier ones of the same parity; rotating 8 gives 1 before
            // that XOR.
            for (int index = 0; index < chars.length; index++) {
                char c = chars[index];
                if (index % 2 == 0) {
                    chars[index] = (char) (c ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
                } else {
                    chars[index] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
                }
            }
            // Interning and caching make every later call for this slot return the same String
            // instance.
            h[slot] = new String(chars).intern();
        }
        return h[slot];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the throwable is rethrown unchanged; the
        // RuntimeException return type lets callers write throw sneakyThrow(x) where the compiler
        // expects a statement that cannot complete.
        throw (T) thrown;
    }
}
