/*
 * A Swing panel that replaces its own body whenever a callback receives a Pair of Notification2
 * and ActionContext; the constructor passes that callback to a method that ReflectionAccess
 * resolves and that is then called on the BrowserStep. From that pair, the callback builds one of
 * four views: a waiting label with a link, a button view, a single product row, or a scrollable
 * radio list of products. Each view is handed to the same reflectively resolved method on this
 * panel. Most helper calls go through methods and fields that ReflectionAccess resolves from a
 * numeric id and a long key; invoke runs them, and sneakyThrow rethrows any failure unchanged.
 * Display strings come from an encoded table that the static initializer builds and that
 * decryptString decodes on demand, one entry at a time.
 */
package com.intellij.ide.settings.panels;

import com.intellij.ide.licensing.ActionContext;
import com.intellij.ide.diagnostics.ActionContextHolder;
import com.intellij.ide.diagnostics.Formatter;
import com.intellij.ide.diagnostics.ProductInfo;
import com.intellij.ide.about.BrowserStep;
import com.intellij.ide.about.Notification2;
import com.intellij.ide.remote.ProductPresenter;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.AnimatedIcon;
import com.intellij.ui.components.ActionLink;
import com.intellij.ui.components.JBBox;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBEmptyBorder;
import com.intellij.util.ui.JBInsets;
import com.intellij.util.ui.JBUI;
import com.jetbrains.codeWithMe.model.ReflectionAccess;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.border.Border;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Builders receive a long key, or its two int halves, and derive per-call keys from it by XOR with
 * fixed constants. Several branches also test the key's sign, so changing how a key is derived
 * changes which branch runs.
 */
class LicenseDialogPanel extends ConfigurablePanel<BrowserStep> {
    /**
     * Formatter supplied by the constructor's caller; the field is final, so it stays fixed for
     * the panel's life.
     */
    @NotNull
    private final Formatter controller;
    /**
     * Encoded entries, 38 slots, filled by the static initializer in the order their chunks
     * appear; decryptString reads them by index.
     */
    private static final String[] encryptedStrings;
    /**
     * Decoded entries cached by index, parallel to the encoded table; a null slot means that entry
     * has not been decoded yet.
     */
    private static final String[] decryptedStrings;

    // Unpacks the encoded string table; entries are decoded lazily by decryptString.
    static {
        // Sized to hold every chunk of both blocks; a block holding more chunks than slots would
        // overflow with ArrayIndexOutOfBoundsException.
        String[] strings = new String[38];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        // Length of the first chunk of the first block. Each later chunk length is read from the
        // data itself, from the character just after the previous chunk.
        int chunkLength = 6;
        // Starts at -1 because the loop pre-increments, so the first chunk begins at 0 and each
        // later chunk begins one past its length character.
        int position = -1;
        // Per-block base value; each character is XORed with this value combined with a mask that
        // cycles every seven positions.
        int key = 75;
        boolean secondBlock = false;
        while (true) {
            // Example: the first chunk spans 0 up to 6; position then becomes 6, the character at
            // 6 gives the next length, and this increment moves past it to 7.
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask depends only on the index within the chunk, so the seven-step pattern
                // restarts at the start of every chunk.
                switch (index % 7) {
                    case 0: mask = 63; break;
                    case 1: mask = 89; break;
                    case 2: mask = 87; break;
                    case 3: mask = 84; break;
                    case 4: mask = 13; break;
                    case 5: mask = 76; break;
                    default: mask = 107; break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interning makes equal decoded chunks share one instance.
            strings[count++] = new String(chars).intern();
            // While data remains, the next chunk length is taken from the character right after
            // the current chunk.
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            // When the first block is exhausted, the loop switches once to the second block; when
            // that one ends too, the table is complete and the loop exits.
            if (secondBlock) {
                break;
            }
            secondBlock = true;
            data = "";
            dataLength = data.length();
            // The second block starts with chunks of length 10 and uses a different base value.
            // Position is reset so its first chunk again starts at 0.
            chunkLength = 10;
            position = -1;
            key = 47;
        }
        encryptedStrings = strings;
        // The cache starts empty; decryptString fills each slot on its first request.
        decryptedStrings = new String[38];
    }

    /**
     * Constant gap in unscaled pixels; builders in this class pass gap values through JBUI.scale
     * before giving them to GroupLayout.
     */
    private static int getGapSize() {
        return 8;
    }

    /**
     * Sets up the layout and border, then hands a callback to the step so that later Pair values
     * rebuild the body. Every key used during construction is derived from the key parameter.
     */
    LicenseDialogPanel(
            long key,
            @NotNull ActionContextHolder context,
            @NotNull BrowserStep cmd,
            @NotNull Formatter controller
    ) {
        // The key is mixed with a constant and split: the upper 32 bits become the first int and
        // the lower 32 bits the second. Example: 0x0000000500000007 yields 5 and 7.
        super((int) ((key ^ 0x14a2e0c9fa1fL) >>> 32), cmd, (int) ((key ^ 0x14a2e0c9fa1fL) << 32 >>> 32));
        long borderKey = key ^ 0x292a78c5fe3cL;
        long subscriptionKey = key ^ 0x6a1b0f3f8b26L;
        // BorderLayout lets content be added with a position constraint string, which is how
        // setContent adds its component.
        setLayout(new BorderLayout());
        this.controller = controller;
        try {
            // The initial border comes from a method that ReflectionAccess resolves; it is called
            // on this panel with the two halves of borderKey.
            Border border = (Border) invoke(
                    ReflectionAccess.args((int) (borderKey >>> 32), (int) (borderKey << 32 >>> 32)),
                    ReflectionAccess.method(535031590546545541L, key), this);
            setBorder(border);
            // Argument array for the subscription call: two static field values, the subscription
            // key and the callback. Method.invoke matches them by position, so their order must
            // fit the resolved method's parameter list.
            Object[] arguments = ReflectionAccess.args(ReflectionAccess.field(568665818026028832L, key).get(null),
                    ReflectionAccess.field(569938827927470540L, key).get(null), subscriptionKey,
                    (Consumer<Pair>) pair -> {
                        try {
                            // The callback derives its keys from a fixed constant, not from the
                            // constructor's key.
                            long lambdaKey = 108214647856593L;
                            long stateBorderKey = lambdaKey ^ 0x61d95a48e67cL;
                            long loadingKey = lambdaKey ^ 0x44bbfdd1158cL;
                            long infoPanelKey = lambdaKey ^ 0x45e460b85e18L;
                            long contentKey = lambdaKey ^ 0x796832c99f1fL;
                            long productsKey = lambdaKey ^ 0x1b803aa5970fL;
                            long trialPanelKey = lambdaKey ^ 0x3dcfd49d1aa7L;
                            long rowKey = lambdaKey ^ 0x14f8029792c1L;
                            long radioGroupKey = lambdaKey ^ 0x4e180289fb9aL;
                            // The flag is read once per callback run, so every branch of a single
                            // run sees the same value.
                            boolean enabled = FeatureFlags.isEnabled();
                            Border stateBorder = (Border) invoke(
                                    ReflectionAccess.args((int) (stateBorderKey >>> 32),
                                            (int) (stateBorderKey << 32 >>> 32)),
                                    ReflectionAccess.method(2246338087261995973L, lambdaKey), this);
                            setBorder(stateBorder);
                            // The first element is cast to Notification2 and the second to
                            // ActionContext; a Pair holding other types fails here with
                            // ClassCastException.
                            Notification2 notification = (Notification2) pair.getFirst();
                            ActionContext actionContext = (ActionContext) pair.getSecond();
                            if (enabled) {
                                // With the flag set, a null notification, or a true result from
                                // the check on it, shows the info view and ends the run. The null
                                // test comes first, so the check is never invoked on null.
                                if (notification == null || (Boolean) invoke(ReflectionAccess.args(loadingKey),
                                        ReflectionAccess.method(2279047159499870544L, lambdaKey), notification)) {
                                    // The info view is built by a call with a null target, taking
                                    // the notification and a derived key; the result is then
                                    // passed to the content method on this panel.
                                    Object infoPanel = invoke(ReflectionAccess.args(notification, infoPanelKey),
                                            ReflectionAccess.method(2247141858917411439L, lambdaKey), null);
                                    invoke(ReflectionAccess.args(infoPanel, contentKey),
                                            ReflectionAccess.method(2247079724028859428L, lambdaKey), this);
                                    return;
                                }
                            }
                            // The product list is fetched from the notification; with the flag
                            // set, a null list ends the run and leaves the current content in
                            // place.
                            List list = (List) invoke(ReflectionAccess.args(productsKey),
                                    ReflectionAccess.method(2287446898636439187L, lambdaKey), notification);
                            if (enabled && list == null) {
                                return;
                            }
                            // A true result from the first check on the list makes count 1, and
                            // with the flag set that selects the button view. Otherwise, under the
                            // flag, count is replaced by an int read from the list.
                            int count = (Boolean) invoke(ReflectionAccess.noArgs(),
                                    ReflectionAccess.method(2039520339626916255L, lambdaKey), list) ? 1 : 0;
                            if (enabled) {
                                if (count != 0) {
                                    Object trialPanel = invoke(ReflectionAccess.args(trialPanelKey),
                                            ReflectionAccess.method(2247268720447651031L, lambdaKey), this);
                                    invoke(ReflectionAccess.args(trialPanel, contentKey),
                                            ReflectionAccess.method(2247079724028859428L, lambdaKey), this);
                                    return;
                                }
                                count = (Integer) invoke(ReflectionAccess.noArgs(),
                                        ReflectionAccess.method(2303396366736904235L, lambdaKey), list);
                            }
                            // A count of exactly one yields a single row for element 0; with the
                            // flag set this ends the run, so the radio group below is built only
                            // for other counts.
                            if (count == 1) {
                                Object product = invoke(ReflectionAccess.args(0),
                                        ReflectionAccess.method(2302637679501073836L, lambdaKey), list);
                                // Arguments go in as high half, product, action context, low half;
                                // if this order does not fit the resolved method, Method.invoke
                                // throws IllegalArgumentException.
                                Object row = invoke(ReflectionAccess.args((int) (rowKey >>> 32),
                                                (ProductPresenter) product, actionContext, (int) (rowKey << 32 >>> 32)),
                                        ReflectionAccess.method(2247170104331670278L, lambdaKey), this);
                                invoke(ReflectionAccess.args(row, contentKey),
                                        ReflectionAccess.method(2247079724028859428L, lambdaKey), this);
                                if (enabled) {
                                    return;
                                }
                            }
                            // The whole list goes to the radio group builder, together with the
                            // action context and a key derived from the callback's constant.
                            Object radioGroup = invoke(ReflectionAccess.args(list, actionContext, radioGroupKey),
                                    ReflectionAccess.method(2246834488362903332L, lambdaKey), this);
                            invoke(ReflectionAccess.args(radioGroup, contentKey),
                                    ReflectionAccess.method(2247079724028859428L, lambdaKey), this);
                        } catch (Throwable t) {
                            // Checked or not, the failure leaves the consumer unwrapped, so
                            // whoever calls the callback sees the original exception.
                            throw sneakyThrow(t);
                        }
                    });
            // The subscription is made on cmd, the step passed to this constructor, only after the
            // border and the argument array are ready.
            invoke(arguments, ReflectionAccess.method(506931023693170489L, key), cmd);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Rebuilds a long from two ints, gets JBInsets from a resolved method using a derived key, and
     * wraps them in an empty border with those insets.
     */
    @NotNull
    private Border createInsetBorder(int keyHigh, int keyLow) {
        try {
            // Rejoins the halves; the low int is shifted up and back down so its sign bits do not
            // spill into the high half. Example: high 1 and low -1 give 0x1FFFFFFFF, not -1.
            long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
            long insetsKey = key ^ 0x684ce4423187L;
            JBInsets insets = (JBInsets) invoke(ReflectionAccess.args(insetsKey),
                    ReflectionAccess.method(-526930579739396027L, key), this);
            return JBUI.Borders.empty(insets);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Top comes from a resolved static call and is scaled here. Left and right come from two calls
     * to the same resolved method with the same key, taken as returned. Bottom is always 0.
     */
    @NotNull
    private JBInsets createContentInsets(long key) {
        try {
            long sideKey = key ^ 0x6aab8c00485bL;
            int top = (Integer) invoke(ReflectionAccess.noArgs(),
                    ReflectionAccess.method(-3984451122001513759L, key), null);
            // Only the top value is scaled within this method; the side values are used exactly as
            // the resolved method returns them.
            int scaledTop = JBUI.scale(top);
            int left = (Integer) invoke(ReflectionAccess.args(sideKey),
                    ReflectionAccess.method(-3984956734890421035L, key), this);
            int right = (Integer) invoke(ReflectionAccess.args(sideKey),
                    ReflectionAccess.method(-3984956734890421035L, key), this);
            return new JBInsets(scaledTop, left, 0, right);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * The side inset is a value from a resolved method minus a value from a static call. That
     * result is used for both left and right, with fixed 4 above and 8 below. Example: 20 and 6
     * give empty(4, 14, 8, 14).
     */
    @NotNull
    private Border createContentBorder(long key) {
        try {
            int side = (Integer) invoke(ReflectionAccess.args(key ^ 0x15c2acb1fd4bL),
                    ReflectionAccess.method(9053055071608103365L, key), this);
            int little = side - (Integer) invoke(ReflectionAccess.noArgs(),
                    ReflectionAccess.method(8951692924730010242L, key), null);
            return JBUI.Borders.empty(4, little, 8, little);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Constant 16 in unscaled pixels, the same figure that createInfoPanel and
     * createTwoColumnPanel pass to JBUI.scale for their gaps.
     */
    private static int getSectionGap() {
        return 16;
    }

    /**
     * The body is empty, so a resize leaves the panel unchanged and sizing is left to the layout
     * managers that the builders install.
     */
    @Override
    void onResize(int width, int height) {
    }

    /**
     * Replaces the whole body with one component; a negative key returns before anything is
     * removed, so the old content stays.
     */
    private void setContent(@NotNull JComponent component, long key) {
        if (key < 0L) {
            return;
        }
        // removeAll comes first so that the BorderLayout position holds only the new component and
        // no earlier view remains.
        removeAll();
        // The position constraint is a decoded table entry; decryptString's computed index must
        // land in 0..37 or this call throws.
        add(component, decryptString(-1653841260 - -(char) -26233, 1653841260 - (char) -30699, (int) key));
        // revalidate makes the layout recompute after the children change, and repaint redraws the
        // area; without them the old view could remain visible.
        revalidate();
        repaint();
    }

    /**
     * Static builder for the waiting view: a label with the animated icon and a link beside it,
     * placed by GroupLayout at the top left of a panel from a resolved static call.
     */
    @NotNull
    private static JComponent createInfoPanel(Notification2 notification, long key) {
        try {
            long panelKey = key ^ 0x76e3e90324d1L;
            long borderKey = key ^ 0x5eb2ea0badb0L;
            long messageKey = key ^ 0x2011b24b36f2L;
            int messageKeyHigh = (int) (messageKey >>> 32);
            int messageKeyLow = (int) (messageKey << 32 >>> 32);
            long linkKey = key ^ 0x4a44bd3598d5L;
            JBPanel panel = (JBPanel) invoke(ReflectionAccess.args(panelKey),
                    ReflectionAccess.method(4707150355809232688L, key), null);
            JBEmptyBorder border = (JBEmptyBorder) invoke(ReflectionAccess.args(borderKey),
                    ReflectionAccess.method(4699048173191925660L, key), null);
            panel.setBorder(border);
            // GroupLayout needs both a horizontal and a vertical group, and each component must
            // appear in both, or layout fails with IllegalStateException.
            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);
            GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
            GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontalGroup);
            layout.setVerticalGroup(verticalGroup);
            // The label text comes from a resolved static method, called with the two halves of
            // messageKey around a decoded table entry and an empty argument array.
            String text = (String) invoke(ReflectionAccess.args(messageKeyHigh,
                            decryptString(-820104990 + -(char) -3131, 820236060 - (char) -6798, (int) key),
                            messageKeyLow, new Object[0]),
                    ReflectionAccess.method(4804550473165198811L, key), null);
            JLabel label = new JLabel(text);
            // AnimatedIcon.Default.INSTANCE is the platform's spinning progress icon, shown to the
            // left of the label text.
            label.setIcon(AnimatedIcon.Default.INSTANCE);
            Object linkText = invoke(ReflectionAccess.args(messageKeyHigh,
                            decryptString(-820104990 + -(char) -3132, -820104990 + -(char) -12975, (int) key),
                            messageKeyLow, new Object[0]),
                    ReflectionAccess.method(4804550473165198811L, key), null);
            // The link's listener calls a method on the notification each time the link is
            // activated. It captures this notification, so later Pairs do not change which one it
            // acts on.
            ActionLink link = (ActionLink) invoke(ReflectionAccess.args(linkText, (ActionListener) event -> {
                try {
                    long listenerKey = 75705519181190L;
                    invoke(ReflectionAccess.args(listenerKey ^ 0x3fb16d6e9e0bL),
                            ReflectionAccess.method(1046333831676242836L, listenerKey), notification);
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }, linkKey), ReflectionAccess.method(4713449346928473517L, key), null);
            // Horizontally: label, a scaled 16-pixel gap, the link, then a gap with minimum and
            // preferred size 0 and maximum 32767 that absorbs spare width, keeping the pair at the
            // left.
            horizontalGroup.addComponent(label).addGap(JBUI.scale(16)).addComponent(link).addGap(0, 0, 32767);
            // Vertically, label and link share a baseline-aligned row, and the trailing
            // stretchable gap keeps that row at the top as the panel grows.
            verticalGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(label)
                    .addComponent(link)).addGap(0, 0, 32767);
            return panel;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Ignores its key and returns an empty border of 15 above and 18 below, with no side insets.
     */
    @NotNull
    private static JBEmptyBorder createPanelBorder(long key) {
        return JBUI.Borders.empty(15, 0, 18, 0);
    }

    /**
     * Builds a view with a heading label above a row of three controls: a main button, a second
     * button and a link.
     */
    @NotNull
    private JComponent createButtonPanel(long key) {
        try {
            long notificationKey = key ^ 0x5299768ad087L;
            long productInfoKey = key ^ 0x264fee388da8L;
            long nameKey = key ^ 0x6ca8c32764f5L;
            long messageKey = key ^ 0x583a066e724dL;
            int messageKeyHigh = (int) (messageKey >>> 32);
            int messageKeyLow = (int) (messageKey << 32 >>> 32);
            long buttonKey = key ^ 0x2f6a0d1aa9cbL;
            long sizeKey = key ^ 0x601d5db750fbL;
            int sizeKeyHigh = (int) (sizeKey >>> 32);
            int sizeKeyLow = (int) (sizeKey << 32 >>> 32);
            long styleKey = key ^ 0x34cbcb39d34bL;
            long activationKey = key ^ 0x10103493409fL;
            long linkKey = key ^ 0x5a54536d9956L;
            int linkKeyHigh = (int) (linkKey >>> 32);
            int linkKeyLow = (int) (linkKey << 32 >>> 32);
            long rowKey = key ^ 0x56a5c39a6fefL;
            int rowKeyHigh = (int) (rowKey >>> 32);
            int rowKeyLow = (int) (rowKey << 32 >>> 32);
            long layoutKey = key ^ 0x2b268161d7c2L;
            boolean enabled = FeatureFlags.isEnabled();
            // The step is read from a field of this panel through ReflectionAccess, so the view
            // uses whichever step that field holds at build time.
            BrowserStep step = (BrowserStep) ReflectionAccess.field(427345269329102819L, key).get(this);
            Notification2 notification = (Notification2) invoke(ReflectionAccess.args(notificationKey,
                            ReflectionAccess.field(362082216855675056L, key).get(null)),
                    ReflectionAccess.method(365615026572711362L, key), step);
            // With the flag set, a null notification gives a null ProductInfo rather than a call
            // on null; otherwise the info comes from a call on the notification.
            ProductInfo productInfo;
            if (!enabled) {
                productInfo = (ProductInfo) (Object) notification;
            } else if (notification == null) {
                productInfo = null;
            } else {
                productInfo = (ProductInfo) invoke(ReflectionAccess.args(productInfoKey),
                        ReflectionAccess.method(367493183423521844L, key), notification);
            }
            // With the flag set, a null ProductInfo likewise yields a null name instead of a call
            // on null.
            String name;
            if (key < 0L) {
                name = (String) (Object) productInfo;
            } else if (enabled && productInfo == null) {
                name = null;
            } else {
                name = (String) invoke(ReflectionAccess.args(nameKey),
                        ReflectionAccess.method(395115926548758470L, key), productInfo);
            }
            // The heading and the button text come from the same resolved static method; the only
            // difference is the decoded table entry passed.
            String heading = (String) invoke(ReflectionAccess.args(messageKeyHigh,
                            decryptString(2067236040 + (char) -2856, 2067236040 + (char) -4705, (int) key),
                            messageKeyLow, new Object[]{}),
                    ReflectionAccess.method(437492483758690660L, key), null);
            JLabel label = new JLabel(heading);
            Object buttonText = invoke(ReflectionAccess.args(messageKeyHigh,
                            decryptString(2067236040 + (char) -2849, 2067236040 + (char) -16500, (int) key),
                            messageKeyLow, new Object[0]),
                    ReflectionAccess.method(437492483758690660L, key), null);
            // The button is created by a static call from its key, its text and a field value read
            // from this panel.
            JButton button = (JButton) invoke(ReflectionAccess.args(buttonKey, buttonText,
                            ReflectionAccess.field(426935303535272671L, key).get(this)),
                    ReflectionAccess.method(420687223051594873L, key), null);
            // The listener reads the step field again at click time, so the step stored there when
            // the button is pressed is the one acted on.
            button.addActionListener(event -> {
                try {
                    long listenerKey = 95506753628785L;
                    long actionKey = listenerKey ^ 0x7ae8e155e29fL;
                    BrowserStep currentStep =
                            (BrowserStep) ReflectionAccess.field(-6275426080326571292L, listenerKey).get(this);
                    invoke(ReflectionAccess.args(actionKey),
                            ReflectionAccess.method(-6237140666327057069L, listenerKey), currentStep);
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            });
            // The button is sized with the two halves of sizeKey and then styled with styleKey,
            // both through methods called on this panel.
            invoke(ReflectionAccess.args(button, sizeKeyHigh, sizeKeyLow),
                    ReflectionAccess.method(419177055713577867L, key), this);
            invoke(ReflectionAccess.args(button, styleKey), ReflectionAccess.method(399110852026296790L, key), this);
            // The three controls go in fixed order: this button, a second button from a resolved
            // method, then a component built from the halves of linkKey.
            JComponent[] components = new JComponent[3];
            components[0] = button;
            components[1] = (JButton) invoke(ReflectionAccess.args(activationKey),
                    ReflectionAccess.method(400028179076670563L, key), this);
            components[2] = (JComponent) invoke(ReflectionAccess.args(linkKeyHigh, linkKeyLow),
                    ReflectionAccess.method(399228325309482935L, key), this);
            Object buttonRow = invoke(ReflectionAccess.args(rowKeyHigh, rowKeyLow, components),
                    ReflectionAccess.method(419334619086922494L, key), null);
            // The label and the row are combined by a static call, and its result is what this
            // method returns.
            return (JComponent) invoke(ReflectionAccess.args(label, layoutKey, buttonRow),
                    ReflectionAccess.method(399152107336762724L, key), null);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Builds the view for one product: a horizontal box with the product's component and trailing
     * glue, combined with a row holding an action button, a second button and a link.
     */
    @NotNull
    private JComponent createToolbarRow(int keyHigh, @NotNull ProductPresenter productPresenter,
                                        @Nullable ActionContext actionContext, int keyLow) {
        try {
            // Rejoins the two int halves into one long, keeping the low half's sign bits out of
            // the high half, as in createInsetBorder.
            long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
            long binderKey = key ^ 0x4e5089f6bc11L;
            long iconKey = key ^ 0x32da7d14f3c3L;
            long actionButtonKey = key ^ 0x3b797687c4c4L;
            long secondButtonKey = key ^ 0x3927e299c8f9L;
            long linkKey = key ^ 0x736385671130L;
            int linkKeyHigh = (int) (linkKey >>> 32);
            int linkKeyLow = (int) (linkKey << 32 >>> 32);
            long rowKey = key ^ 0x7f921590e789L;
            int rowKeyHigh = (int) (rowKey >>> 32);
            int rowKeyLow = (int) (rowKey << 32 >>> 32);
            long layoutKey = key ^ 0x211576b5fa4L;
            // A controller is built from the action context by a resolved method on this panel;
            // the product's component is then produced by a call on that controller.
            PanelController b = (PanelController) invoke(ReflectionAccess.args(actionContext, binderKey),
                    ReflectionAccess.method(-8219917504923714310L, key), this);
            JBBox horizontalBox = JBBox.createHorizontalBox();
            JComponent component = (JComponent) invoke(ReflectionAccess.args(iconKey, productPresenter, false),
                    ReflectionAccess.method(-8353629286660336112L, key), b);
            horizontalBox.add(component);
            // Glue after the component takes any extra width, so the component keeps its preferred
            // width at the left edge.
            horizontalBox.add(Box.createHorizontalGlue());
            JComponent[] components = new JComponent[3];
            // The supplier always returns the product captured here, so this action button acts on
            // this one product.
            components[0] = (JButton) invoke(
                    ReflectionAccess.args((Supplier<ProductPresenter>) () -> productPresenter, actionButtonKey),
                    ReflectionAccess.method(-8219989409314977968L, key), this);
            components[1] = (JButton) invoke(ReflectionAccess.args(secondButtonKey),
                    ReflectionAccess.method(-8220469317221192699L, key), this);
            components[2] = (JComponent) invoke(ReflectionAccess.args(linkKeyHigh, linkKeyLow),
                    ReflectionAccess.method(-8220070716736663599L, key), this);
            Object buttonRow = invoke(ReflectionAccess.args(rowKeyHigh, rowKeyLow, components),
                    ReflectionAccess.method(-8234849877738542440L, key), null);
            return (JComponent) invoke(ReflectionAccess.args(horizontalBox, layoutKey, buttonRow),
                    ReflectionAccess.method(-8220129739740639998L, key), null);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Builds a PanelController from a Formatter read off this panel, then applies three resolved
     * calls in a chain, each on the result of the one before. The last result must be a
     * PanelController, or the cast fails.
     */
    private PanelController createLicenseBinder(@Nullable ActionContext actionContext, long key) {
        try {
            long controllerKey = key ^ 0x530c01343f40L;
            long contextKey = key ^ 0x6b07ab0e7b1dL;
            long visibilityKey = key ^ 0x1c7a4a110ba5L;
            long buttonKey = key ^ 0x794121769db7L;
            int buttonKeyHigh = (int) (buttonKey >>> 32);
            int buttonKeyLow = (int) (buttonKey << 32 >>> 32);
            PanelController panelController = new PanelController(
                    (Formatter) ReflectionAccess.field(3459618873947206869L, key).get(this), controllerKey);
            Object withContext = invoke(ReflectionAccess.args(actionContext, contextKey),
                    ReflectionAccess.method(3459003398493610877L, key), panelController);
            Object withVisibility = invoke(ReflectionAccess.args(visibilityKey),
                    ReflectionAccess.method(3459711758945830928L, key), withContext);
            return (PanelController) invoke(ReflectionAccess.args(buttonKeyHigh, buttonKeyLow),
                    ReflectionAccess.method(3459767686286252322L, key), withVisibility);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Builds a vertical list of radio buttons, one per product, inside a scrollable panel, plus an
     * action button that acts on the product currently chosen.
     */
    @NotNull
    private JComponent createRadioGroup(@NotNull List list, @Nullable ActionContext actionContext, long key) {
        try {
            long binderKey = key ^ 0x14b089e8d54aL;
            long controllerKey = key ^ 0x23365d6e9232L;
            long panelKey = key ^ 0x7d1f8b328153L;
            long radioButtonKey = key ^ 0x19424ad210e4L;
            long actionButtonKey = key ^ 0x61997699ad9fL;
            long secondButtonKey = key ^ 0x63c7e287a1a2L;
            long linkKey = key ^ 0x29838579786bL;
            int linkKeyHigh = (int) (linkKey >>> 32);
            int linkKeyLow = (int) (linkKey << 32 >>> 32);
            long rowKey = key ^ 0x2572158e8ed2L;
            int rowKeyHigh = (int) (rowKey >>> 32);
            int rowKeyLow = (int) (rowKey << 32 >>> 32);
            long scrollKey = key ^ 0x4fd4c332c915L;
            int scrollKeyHigh = (int) (scrollKey >>> 32);
            int scrollKeyLow = (int) (scrollKey << 32 >>> 32);
            long scrollPanelKey = key ^ 0x5cd51a89d311L;
            long columnsKey = key ^ 0x58f1577536ffL;
            boolean enabled = FeatureFlags.isEnabled();
            Object binder = invoke(ReflectionAccess.args(actionContext, binderKey),
                    ReflectionAccess.method(-1965919692826618463L, key), this);
            PanelController b = (PanelController) invoke(ReflectionAccess.args(controllerKey),
                    ReflectionAccess.method(-1966347456634502177L, key), binder);
            JBPanel panel = (JBPanel) invoke(ReflectionAccess.args(panelKey),
                    ReflectionAccess.method(-1958745109135801678L, key), null);
            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);
            GroupLayout.ParallelGroup group = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup sequentialGroup = layout.createSequentialGroup();
            layout.setHorizontalGroup(group);
            layout.setVerticalGroup(sequentialGroup);
            // The ButtonGroup makes the radio buttons mutually exclusive, so choosing one clears
            // the others.
            ButtonGroup group2 = new ButtonGroup();
            // Holds the chosen product. The listeners and the supplier below are lambdas, so they
            // need a final holder whose content can change.
            AtomicReference<ProductPresenter> selection = new AtomicReference<>();
            int index = 0;
            rows:
            while (true) {
                // The count is re-read from the list on each pass; with a positive key, the loop
                // exits once index is no longer below it, so an empty list adds no rows.
                boolean addRow = index < (Integer) invoke(ReflectionAccess.noArgs(),
                        ReflectionAccess.method(-1986930955791717455L, key), list);
                while (true) {
                    if (addRow) {
                        ProductPresenter productPresenter = (ProductPresenter) invoke(ReflectionAccess.args(index),
                                ReflectionAccess.method(-1986418538866366922L, key), list);
                        // A scaled gap from a resolved static value comes before each row in the
                        // vertical sequence.
                        int gapBefore = (Integer) invoke(ReflectionAccess.noArgs(),
                                ReflectionAccess.method(-1966263567372438283L, key), null);
                        sequentialGroup.addGap(JBUI.scale(gapBefore));
                        // The product is passed in together with the layout, the horizontal group
                        // and the vertical sequence, so the row is created against this panel's
                        // own groups.
                        Object createdButton = invoke(ReflectionAccess.args(productPresenter, layout, group,
                                        radioButtonKey, sequentialGroup, false),
                                ReflectionAccess.method(-1967886411726040705L, key), b);
                        // A static call extracts the JRadioButton from the created row object, so
                        // the button can join the group and receive a listener.
                        JRadioButton jRadioButton = (JRadioButton) invoke(ReflectionAccess.args(createdButton),
                                ReflectionAccess.method(-1960292845776436031L, key), null);
                        group2.add(jRadioButton);
                        // With a non-negative key and the flag set, the first row starts selected
                        // and its product is stored, so the action button has a product before any
                        // click.
                        if (key >= 0L && enabled) {
                            if (index == 0) {
                                jRadioButton.setSelected(true);
                                invoke(ReflectionAccess.args(productPresenter),
                                        ReflectionAccess.method(-1764942664700070762L, key), selection);
                            }
                            // Each listener stores its own captured product, so the reference
                            // holds the product of the button most recently activated.
                            jRadioButton.addActionListener(event -> {
                                try {
                                    long listenerKey = 88087032660557L;
                                    invoke(ReflectionAccess.args(productPresenter),
                                            ReflectionAccess.method(-8968965311236108144L, listenerKey), selection);
                                } catch (Throwable t) {
                                    throw sneakyThrow(t);
                                }
                            });
                            // Another scaled gap follows the row; then the index moves to the next
                            // product.
                            int gapAfter = (Integer) invoke(ReflectionAccess.noArgs(),
                                    ReflectionAccess.method(-1966263567372438283L, key), null);
                            sequentialGroup.addGap(JBUI.scale(gapAfter));
                            index++;
                        }
                        // With the flag set, control goes back to the outer loop, which re-tests
                        // the index against the list's count.
                        if (enabled) {
                            continue rows;
                        }
                        addRow = false;
                        continue;
                    }
                    if (key > 0L) {
                        break rows;
                    }
                    addRow = true;
                }
            }
            JComponent[] array = new JComponent[3];
            invoke(ReflectionAccess.args(selection), ReflectionAccess.method(-1960292845776436031L, key), null);
            // The supplier reads the reference when it is called, not now, so the action button
            // uses the product selected at the time it is pressed.
            array[0] = (JButton) invoke(
                    ReflectionAccess.args((Supplier<ProductPresenter>) () -> selection.get(), actionButtonKey),
                    ReflectionAccess.method(-1965854433144164853L, key), this);
            array[1] = (JButton) invoke(ReflectionAccess.args(secondButtonKey),
                    ReflectionAccess.method(-1967971513863371426L, key), this);
            array[2] = (JComponent) invoke(ReflectionAccess.args(linkKeyHigh, linkKeyLow),
                    ReflectionAccess.method(-1966054487822145910L, key), this);
            JComponent buttonRow = (JComponent) invoke(ReflectionAccess.args(rowKeyHigh, rowKeyLow, array),
                    ReflectionAccess.method(-1950985206665591869L, key), null);
            // The radio panel is wrapped for scrolling by a static call given the halves of
            // scrollKey.
            Object scrollPane = invoke(ReflectionAccess.args(scrollKeyHigh, scrollKeyLow, panel),
                    ReflectionAccess.method(-1968052310084030487L, key), null);
            // The scrolling panel and the button row are combined; a final static call then
            // arranges the result, and it receives the button row again.
            Object scrollPanel = invoke(ReflectionAccess.args(scrollPane, buttonRow, scrollPanelKey),
                    ReflectionAccess.method(-1966194126672966502L, key), this);
            return (JComponent) invoke(ReflectionAccess.args(scrollPanel, columnsKey, buttonRow),
                    ReflectionAccess.method(-1965995588201946023L, key), null);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Stacks a top separator, the scroll pane and a bottom separator. It also sets borders on this
     * panel, the scroll pane and the component according to whether the vertical scroll bar is
     * visible.
     */
    @NotNull
    private JComponent createScrollPanel(@NotNull JScrollPane jScrollPane, @NotNull JComponent component, long key) {
        try {
            long panelKey = key ^ 0x21ca91bb5242L;
            long separatorKey = key ^ 0x14fa5beab047L;
            long visibleBorderKey = key ^ 0x643186bb4a60L;
            long hiddenBorderKey = key ^ 0x73144248cef7L;
            int hiddenBorderKeyHigh = (int) (hiddenBorderKey >>> 32);
            int hiddenBorderKeyLow = (int) (hiddenBorderKey << 32 >>> 32);
            long viewBorderKey = key ^ 0x3736054be2c3L;
            int enabled = FeatureFlags.isEnabled() ? 1 : 0;
            Object panelSource = enabled == 0 ? jScrollPane : component;
            // With a non-negative key, the host panel is a new one from a resolved static method,
            // replacing the value chosen on the line above.
            if (key >= 0L) {
                panelSource = invoke(ReflectionAccess.args(panelKey),
                        ReflectionAccess.method(4017350945404129699L, key), null);
            }
            JBPanel panel = (JBPanel) panelSource;
            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);
            // Horizontally the three parts are centered; the scroll pane may stretch up to a width
            // of 32767.
            GroupLayout.ParallelGroup group = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
            GroupLayout.SequentialGroup sequentialGroup = layout.createSequentialGroup();
            layout.setHorizontalGroup(group);
            layout.setVerticalGroup(sequentialGroup);
            JScrollBar verticalScrollBar = jScrollPane.getVerticalScrollBar();
            // Both separators start visible only when the vertical scroll bar is visible, so they
            // show only while the content can scroll.
            JSeparator topSeparator = (JSeparator) invoke(
                    ReflectionAccess.args(verticalScrollBar.isVisible(), separatorKey),
                    ReflectionAccess.method(3916660262611772987L, key), null);
            JSeparator bottomSeparator = (JSeparator) invoke(
                    ReflectionAccess.args(verticalScrollBar.isVisible(), separatorKey),
                    ReflectionAccess.method(3916660262611772987L, key), null);
            // One scaled pixel serves as minimum, preferred and maximum height for each separator,
            // fixing them at that thickness.
            int scale = JBUI.scale(1);
            int outerInset = (Integer) invoke(ReflectionAccess.noArgs(),
                    ReflectionAccess.method(4018470392782622097L, key), null);
            int innerInset = (Integer) invoke(ReflectionAccess.noArgs(),
                    ReflectionAccess.method(4010228286305134564L, key), null);
            // The top border's height is the difference of two resolved values; example: 12 and 4
            // give an empty top border of 8.
            JBEmptyBorder topBorder = JBUI.Borders.emptyTop(outerInset - innerInset);
            Border insetBorder;
            // With a positive key, this panel's own border depends on the scroll bar: one resolved
            // method when the bar is visible, another given the hidden-border key halves when it
            // is not.
            if (key <= 0L) {
                insetBorder = (Border) verticalScrollBar;
            } else if (verticalScrollBar.isVisible()) {
                insetBorder = (Border) invoke(ReflectionAccess.args(visibleBorderKey),
                        ReflectionAccess.method(3916801490140810092L, key), this);
            } else {
                insetBorder = (Border) invoke(ReflectionAccess.args(hiddenBorderKeyHigh, hiddenBorderKeyLow),
                        ReflectionAccess.method(4010326119339174734L, key), this);
            }
            setBorder(insetBorder);
            // The view border is the top border only while the scroll bar is visible; null removes
            // the border from the view.
            JBEmptyBorder viewBorder = verticalScrollBar.isVisible() ? topBorder : null;
            invoke(ReflectionAccess.args(viewBorderKey, jScrollPane, viewBorder),
                    ReflectionAccess.method(3916784554659505985L, key), null);
            // With a non-negative key and the flag set, the scroll pane gets no border while the
            // scroll bar is hidden. When the bar is visible it gets empty(0, h), with h from a
            // resolved static method, so only the left and right sides receive insets.
            JBEmptyBorder paneBorder;
            int paneVertical = verticalScrollBar.isVisible() ? 1 : 0;
            int paneHorizontal = enabled;
            if (key >= 0L && enabled != 0 && paneVertical == 0) {
                paneBorder = null;
            } else {
                if (key >= 0L) {
                    if (enabled != 0) {
                        paneVertical = 0;
                    }
                    paneHorizontal = (Integer) invoke(ReflectionAccess.noArgs(),
                            ReflectionAccess.method(3916629162878804194L, key), null);
                }
                paneBorder = JBUI.Borders.empty(paneVertical, paneHorizontal);
            }
            jScrollPane.setBorder(paneBorder);
            // The component follows the same rule as the scroll pane, with its horizontal inset
            // fetched by a second call of its own.
            JBEmptyBorder componentBorder;
            int componentVertical = verticalScrollBar.isVisible() ? 1 : 0;
            int componentHorizontal = enabled;
            if (key >= 0L && enabled != 0 && componentVertical == 0) {
                componentBorder = null;
            } else {
                if (key >= 0L) {
                    if (enabled != 0) {
                        componentVertical = 0;
                    }
                    componentHorizontal = (Integer) invoke(ReflectionAccess.noArgs(),
                            ReflectionAccess.method(3916629162878804194L, key), null);
                }
                componentBorder = JBUI.Borders.empty(componentVertical, componentHorizontal);
            }
            component.setBorder(componentBorder);
            // The listener watches the scroll bar's component events. It is given the separators,
            // the pane, the top border and the component, which are the same objects whose state
            // was set above from the bar's visibility.
            verticalScrollBar.addComponentListener(new ScrollBarVisibilityListener(this, topSeparator, bottomSeparator,
                    jScrollPane, topBorder, component));
            group.addComponent(topSeparator).addComponent(jScrollPane, -1, -1, 32767).addComponent(bottomSeparator);
            // Vertically, the separators are held at one scaled pixel while the scroll pane uses
            // its default sizes.
            sequentialGroup.addComponent(topSeparator, scale, scale, scale).addComponent(jScrollPane)
                    .addComponent(bottomSeparator, scale, scale, scale);
            return panel;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * With the flag set, the border goes on the component inside the viewport; a view that is not
     * a JComponent cannot take a border, so the method returns without changing it. The key is not
     * read.
     */
    private static void applyScrollBorder(long key, @NotNull JScrollPane jScrollPane, @Nullable Border border) {
        boolean enabled = FeatureFlags.isEnabled();
        Component view = enabled ? jScrollPane.getViewport().getView() : jScrollPane;
        if (enabled && !(view instanceof JComponent)) {
            return;
        }
        ((JComponent) view).setBorder(border);
    }

    @NotNull
    static JSeparator createSeparator(boolean visible, long key) {
        try {
            JSeparator separator = new JSeparator(0);
            separator.setBackground(JBUI.CurrentTheme.LicenseDialog.LicenseList.getSeparatorColor());
            boolean disabled = FeatureFlags.isDisabled();
            separator.setVisible(visible);
            // A non-positive key returns the separator as is. Otherwise, when
            // FeatureFlags.isDisabled is false, the separator is made opaque before it is
            // returned, so its background color is painted.
            if (key <= 0L) {
                return separator;
            }
            if (!disabled) {
                separator.setOpaque(true);
                return separator;
            }
            invoke(ReflectionAccess.args(1), ReflectionAccess.method(-8654031214453293761L, key), null);
            return separator;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Stacks the two components vertically, both left-aligned, with a scaled 16-pixel gap between
     * them when the key is positive.
     */
    @NotNull
    private static JComponent createTwoColumnPanel(@NotNull JComponent component, long key,
                                                   @NotNull JComponent component2) {
        try {
            long panelKey = key ^ 0x25eedc47b7acL;
            boolean disabled = FeatureFlags.isDisabled();
            Object panelSource = disabled ? component : component2;
            if (key > 0L) {
                panelSource = invoke(ReflectionAccess.args(panelKey),
                        ReflectionAccess.method(-3301565952694913971L, key), null);
            }
            JBPanel panel = (JBPanel) panelSource;
            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);
            GroupLayout.ParallelGroup group = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup sequentialGroup = layout.createSequentialGroup();
            layout.setHorizontalGroup(group);
            layout.setVerticalGroup(sequentialGroup);
            group.addComponent(component).addComponent(component2);
            if (key > 0L) {
                // Each component is held at its preferred height: -1 is GroupLayout.DEFAULT_SIZE
                // for minimum and preferred, and -2 is GroupLayout.PREFERRED_SIZE for maximum.
                sequentialGroup.addComponent(component, -1, -1, -2).addGap(JBUI.scale(16))
                        .addComponent(component2, -1, -1, -2);
                if (disabled) {
                    return panel;
                }
            }
            // A trailing stretchable gap takes any extra height unless the first component is a
            // JScrollPane. With a positive key and FeatureFlags.isDisabled true, the method has
            // already returned before reaching this.
            if (key >= 0L && !(component instanceof JScrollPane)) {
                sequentialGroup.addGap(0, 0, 32767);
            }
            return panel;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Makes a styled button whose action takes the product from the supplier at press time and
     * passes it to a method of the step held in a field of this panel.
     */
    @NotNull
    private JButton createActionButton(@NotNull Supplier<ProductPresenter> supplier, long key) {
        try {
            long messageKey = key ^ 0x4a74a6e33eefL;
            int messageKeyHigh = (int) (messageKey >>> 32);
            int messageKeyLow = (int) (messageKey << 32 >>> 32);
            long buttonKey = key ^ 0x388b175e6f1fL;
            long styleKey = key ^ 0x26856bb49fe9L;
            Object text = invoke(ReflectionAccess.args(messageKeyHigh,
                            decryptString(-608820150 + -(char) -4282, 608820150 + (char) -23337, (int) key),
                            messageKeyLow, new Object[0]),
                    ReflectionAccess.method(5381901980553338310L, key), null);
            // The Runnable reads the step field on every run, so the step current at press time is
            // the one that receives the product.
            JButton button = (JButton) invoke(ReflectionAccess.args(buttonKey, text, (Runnable) () -> {
                try {
                    long actionKey = 82892991859367L;
                    long selectKey = actionKey ^ 0x3bb379d24d81L;
                    BrowserStep step = (BrowserStep) ReflectionAccess.field(-8629133820552836558L, actionKey).get(this);
                    Object selected = invoke(ReflectionAccess.noArgs(),
                            ReflectionAccess.method(-8369762947180633438L, actionKey), supplier);
                    invoke(ReflectionAccess.args(selectKey, (ProductPresenter) selected),
                            ReflectionAccess.method(-8527742985328695766L, actionKey), step);
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }), ReflectionAccess.method(5272481913859766800L, key), this);
            // Styling is applied after creation through a resolved method on this panel, using the
            // derived style key.
            invoke(ReflectionAccess.args(button, styleKey), ReflectionAccess.method(5272588689049560436L, key), this);
            return button;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Makes a link whose text comes from a decoded entry; its listener calls a method on the step,
     * read from this panel's field at click time.
     */
    @NotNull
    private JComponent createLinkComponent(int keyHigh, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
            long messageKey = key ^ 0x26e5503eb1bL;
            int messageKeyHigh = (int) (messageKey >>> 32);
            int messageKeyLow = (int) (messageKey << 32 >>> 32);
            long linkKey = key ^ 0x683b5a7d453cL;
            Object text = invoke(ReflectionAccess.args(messageKeyHigh,
                            decryptString(676714410 + 2377, -676714410 - -19564, (int) key), messageKeyLow,
                            new Object[0]),
                    ReflectionAccess.method(-6970425102815295438L, key), null);
            return (ActionLink) invoke(ReflectionAccess.args(text, (ActionListener) event -> {
                try {
                    long listenerKey = 63296857189441L;
                    long actionKey = listenerKey ^ 0x46d79840fdL;
                    BrowserStep step = (BrowserStep) ReflectionAccess.field(3375828863228980436L, listenerKey).get(this);
                    invoke(ReflectionAccess.args(actionKey),
                            ReflectionAccess.method(3370279702725304287L, listenerKey), step);
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }, linkKey), ReflectionAccess.method(-7169542269752629180L, key), null);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Decodes an entry of the string table on first use and caches it.
    private static String decryptString(int encodedIndex, int encodedSeed, int key) {
        // The table index is the low 16 bits of the first argument XORed with the key and a
        // constant; a result outside 0..37 throws ArrayIndexOutOfBoundsException.
        int index = (encodedIndex ^ key ^ 0x7ed5) & 0xffff;
        // Each entry is decoded once; later calls return the cached string even when the seed
        // argument differs.
        if (decryptedStrings[index] == null) {
            char[] chars = encryptedStrings[index].toCharArray();
            int shift;
            // The low byte of the first character picks a shift value from a fixed 256-way
            // mapping; the default branch covers the value 255.
            switch (chars[0] & 0xff) {
                case 0: shift = 3; break;
                case 1: shift = 157; break;
                case 2: shift = 244; break;
                case 3: shift = 236; break;
                case 4: shift = 136; break;
                case 5: shift = 45; break;
                case 6: shift = 149; break;
                case 7: shift = 72; break;
                case 8: shift = 127; break;
                case 9: shift = 184; break;
                case 10: shift = 48; break;
                case 11: shift = 112; break;
                case 12: shift = 38; break;
                case 13: shift = 22; break;
                case 14: shift = 27; break;
                case 15: shift = 250; break;
                case 16: shift = 129; break;
                case 17: shift = 10; break;
                case 18: shift = 179; break;
                case 19: shift = 70; break;
                case 20: shift = 193; break;
                case 21: shift = 36; break;
                case 22: shift = 181; break;
                case 23: shift = 177; break;
                case 24: shift = 110; break;
                case 25: shift = 32; break;
                case 26: shift = 82; break;
                case 27: shift = 249; break;
                case 28: shift = 224; break;
                case 29: shift = 168; break;
                case 30: shift = 60; break;
                case 31: shift = 135; break;
                case 32: shift = 212; break;
                case 33: shift = 134; break;
                case 34: shift = 5; break;
                case 35: shift = 94; break;
                case 36: shift = 202; break;
                case 37: shift = 200; break;
                case 38: shift = 142; break;
                case 39: shift = 40; break;
                case 40: shift = 6; break;
                case 41: shift = 166; break;
                case 42: shift = 222; break;
                case 43: shift = 2; break;
                case 44: shift = 50; break;
                case 45: shift = 170; break;
                case 46: shift = 115; break;
                case 47: shift = 24; break;
                case 48: shift = 103; break;
                case 49: shift = 217; break;
                case 50: shift = 221; break;
                case 51: shift = 49; break;
                case 52: shift = 210; break;
                case 53: shift = 68; break;
                case 54: shift = 138; break;
                case 55: shift = 226; break;
                case 56: shift = 254; break;
                case 57: shift = 97; break;
                case 58: shift = 119; break;
                case 59: shift = 8; break;
                case 60: shift = 16; break;
                case 61: shift = 9; break;
                case 62: shift = 15; break;
                case 63: shift = 163; break;
                case 64: shift = 47; break;
                case 65: shift = 128; break;
                case 66: shift = 219; break;
                case 67: shift = 92; break;
                case 68: shift = 44; break;
                case 69: shift = 105; break;
                case 70: shift = 30; break;
                case 71: shift = 56; break;
                case 72: shift = 86; break;
                case 73: shift = 253; break;
                case 74: shift = 37; break;
                case 75: shift = 14; break;
                case 76: shift = 89; break;
                case 77: shift = 76; break;
                case 78: shift = 192; break;
                case 79: shift = 147; break;
                case 80: shift = 164; break;
                case 81: shift = 66; break;
                case 82: shift = 53; break;
                case 83: shift = 189; break;
                case 84: shift = 227; break;
                case 85: shift = 41; break;
                case 86: shift = 58; break;
                case 87: shift = 173; break;
                case 88: shift = 73; break;
                case 89: shift = 191; break;
                case 90: shift = 156; break;
                case 91: shift = 88; break;
                case 92: shift = 75; break;
                case 93: shift = 42; break;
                case 94: shift = 197; break;
                case 95: shift = 237; break;
                case 96: shift = 225; break;
                case 97: shift = 12; break;
                case 98: shift = 248; break;
                case 99: shift = 231; break;
                case 100: shift = 180; break;
                case 101: shift = 17; break;
                case 102: shift = 78; break;
                case 103: shift = 117; break;
                case 104: shift = 243; break;
                case 105: shift = 59; break;
                case 106: shift = 96; break;
                case 107: shift = 220; break;
                case 108: shift = 20; break;
                case 109: shift = 99; break;
                case 110: shift = 101; break;
                case 111: shift = 252; break;
                case 112: shift = 211; break;
                case 113: shift = 229; break;
                case 114: shift = 161; break;
                case 115: shift = 106; break;
                case 116: shift = 111; break;
                case 117: shift = 57; break;
                case 118: shift = 104; break;
                case 119: shift = 183; break;
                case 120: shift = 118; break;
                case 121: shift = 145; break;
                case 122: shift = 81; break;
                case 123: shift = 109; break;
                case 124: shift = 95; break;
                case 125: shift = 80; break;
                case 126: shift = 11; break;
                case 127: shift = 155; break;
                case 128: shift = 198; break;
                case 129: shift = 186; break;
                case 130: shift = 238; break;
                case 131: shift = 216; break;
                case 132: shift = 33; break;
                case 133: shift = 172; break;
                case 134: shift = 85; break;
                case 135: shift = 71; break;
                case 136: shift = 201; break;
                case 137: shift = 190; break;
                case 138: shift = 240; break;
                case 139: shift = 28; break;
                case 140: shift = 235; break;
                case 141: shift = 124; break;
                case 142: shift = 176; break;
                case 143: shift = 159; break;
                case 144: shift = 203; break;
                case 145: shift = 55; break;
                case 146: shift = 21; break;
                case 147: shift = 133; break;
                case 148: shift = 174; break;
                case 149: shift = 98; break;
                case 150: shift = 247; break;
                case 151: shift = 232; break;
                case 152: shift = 126; break;
                case 153: shift = 139; break;
                case 154: shift = 62; break;
                case 155: shift = 208; break;
                case 156: shift = 130; break;
                case 157: shift = 187; break;
                case 158: shift = 215; break;
                case 159: shift = 35; break;
                case 160: shift = 63; break;
                case 161: shift = 102; break;
                case 162: shift = 91; break;
                case 163: shift = 213; break;
                case 164: shift = 125; break;
                case 165: shift = 158; break;
                case 166: shift = 7; break;
                case 167: shift = 123; break;
                case 168: shift = 108; break;
                case 169: shift = 0; break;
                case 170: shift = 4; break;
                case 171: shift = 29; break;
                case 172: shift = 245; break;
                case 173: shift = 34; break;
                case 174: shift = 121; break;
                case 175: shift = 84; break;
                case 176: shift = 137; break;
                case 177: shift = 26; break;
                case 178: shift = 167; break;
                case 179: shift = 162; break;
                case 180: shift = 188; break;
                case 181: shift = 228; break;
                case 182: shift = 31; break;
                case 183: shift = 214; break;
                case 184: shift = 205; break;
                case 185: shift = 141; break;
                case 186: shift = 182; break;
                case 187: shift = 151; break;
                case 188: shift = 51; break;
                case 189: shift = 195; break;
                case 190: shift = 69; break;
                case 191: shift = 122; break;
                case 192: shift = 144; break;
                case 193: shift = 246; break;
                case 194: shift = 199; break;
                case 195: shift = 223; break;
                case 196: shift = 233; break;
                case 197: shift = 148; break;
                case 198: shift = 204; break;
                case 199: shift = 242; break;
                case 200: shift = 77; break;
                case 201: shift = 107; break;
                case 202: shift = 175; break;
                case 203: shift = 255; break;
                case 204: shift = 93; break;
                case 205: shift = 19; break;
                case 206: shift = 251; break;
                case 207: shift = 152; break;
                case 208: shift = 207; break;
                case 209: shift = 218; break;
                case 210: shift = 100; break;
                case 211: shift = 13; break;
                case 212: shift = 64; break;
                case 213: shift = 165; break;
                case 214: shift = 74; break;
                case 215: shift = 83; break;
                case 216: shift = 67; break;
                case 217: shift = 54; break;
                case 218: shift = 90; break;
                case 219: shift = 87; break;
                case 220: shift = 18; break;
                case 221: shift = 143; break;
                case 222: shift = 146; break;
                case 223: shift = 113; break;
                case 224: shift = 206; break;
                case 225: shift = 209; break;
                case 226: shift = 23; break;
                case 227: shift = 140; break;
                case 228: shift = 1; break;
                case 229: shift = 52; break;
                case 230: shift = 234; break;
                case 231: shift = 171; break;
                case 232: shift = 241; break;
                case 233: shift = 178; break;
                case 234: shift = 150; break;
                case 235: shift = 160; break;
                case 236: shift = 185; break;
                case 237: shift = 39; break;
                case 238: shift = 120; break;
                case 239: shift = 154; break;
                case 240: shift = 61; break;
                case 241: shift = 43; break;
                case 242: shift = 131; break;
                case 243: shift = 239; break;
                case 244: shift = 132; break;
                case 245: shift = 116; break;
                case 246: shift = 114; break;
                case 247: shift = 153; break;
                case 248: shift = 65; break;
                case 249: shift = 79; break;
                case 250: shift = 230; break;
                case 251: shift = 196; break;
                case 252: shift = 25; break;
                case 253: shift = 194; break;
                case 254: shift = 46; break;
                default: shift = 169; break;
            }
            // Even positions start from the low byte of seed XOR key, and odd positions from the
            // next byte; each start value is reduced by the shift modulo 256.
            int mixed = encodedSeed ^ key;
            int evenKey = (mixed & 0xff) - shift;
            // Example: a low byte of 5 with a shift of 10 gives -5, which is corrected to 251.
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // After each character is XORed, its running key is rotated right by 3 within 8 bits
            // and XORed with the decoded character, so each character depends on those before it
            // at the same parity. Example: a key of 1 rotates to 32.
            for (int position = 0; position < chars.length; position++) {
                if (position % 2 == 0) {
                    chars[position] = (char) (chars[position] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (chars[position] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            // The string is interned before caching, so equal decoded strings share one instance.
            decryptedStrings[index] = new String(chars).intern();
        }
        return decryptedStrings[index];
    }

    // Calls a reflectively resolved method and rethrows the exception thrown by its target.
    private static Object invoke(Object[] arguments, Method method, Object target) throws Throwable {
        try {
            return method.invoke(target, arguments);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
