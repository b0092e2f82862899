package app.canvas;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Collection;

/**
 * Paints a round magnified view of the area around a point of the view of
 * a {@link MagnifierMode}.
 */
class MagnifierPainter implements Paintable {
    
    /**
     * Color for the pixels of the buffer outside the magnifier circle.
     */
    private static final int defaultColor = 0xFFFFFF;

    /** The model point on the canvas to be magnified. */
    private app.geom.Point2D2 source;

    /**
     * The radius of the magnifier in view coordinates.
     */
    private int radius;

    /** The current magnification factor. */
    private double zoom;

    /**
     * Whether the next call to paint only re-registers this painter
     * instead of painting.
     */
    private boolean painting;

    /**
     * The mode that owns this painter.
     */
    private final MagnifierMode parent;

    /**
     * Stores the paintables temporarily added to the magnifying shape.
     */
    app.reflect.ObjectList selectedSet;

    /**
     * The shape used to render the magnified view.
     */
    private MovableShape owner;

    /**
     * The buffer for the magnified image.
     */
    private BufferedImage buffer;

    /**
     * Creates a new paintable to perform the magnifier effect using the
     * given {@link MagnifierMode}.
     * 
     * @param parent
     *            The magnifier's parent.
     * @param owner
     *            The shape used to render the magnified view.
     */
    MagnifierPainter(final MagnifierMode parent,
        final MovableShape owner) {
        this.parent = parent;
        // Starting as true makes the first paint call only re-register; painting happens on the
        // call after it.
        this.painting = true;
        this.selectedSet = new app.reflect.ObjectList();
        this.zoom = 2.0; // standard setting
        this.radius = 100; // standard setting
        this.source = app.geom.Point2D2.DEFAULT;
        this.owner = owner;
    }

    /**
     * Every other call re-registers this painter with the view; the calls
     * in between paint the magnified view and the circle around it.
     *
     * @param g the Graphics2D context
     */
    public void paint(final Graphics2D g) {
        // first pass: re-register with the view and return
        if (painting) {
            // The first call of each pair adds and removes this painter on the view, then returns.
            // The flag makes the following call paint.
            parent.view.addPaintable(this);
            parent.view.removePaintable(this);
            painting = false;
            return;
        }
        painting = true;

        // Works on a copy, so changes to transform, clip, color and stroke never reach the
        // caller's context. The copy is disposed at the end.
        final Graphics2D gout = (Graphics2D) g.create();

        final Rectangle2D niu = this.frame();
        final Ellipse2D.Double cirGeom = new Ellipse2D.Double();
        cirGeom.setFrame(niu);

        final double z = parent.view.getZoom();
        // The inverse of the view zoom. At zoom 2 it is 0.5, so the circle stroke is 1.5 * 0.5 =
        // 0.75 units wide.
        final double gLenz = 1 / z;

        // With a factor of exactly 1.0 nothing is magnified; only the circle is drawn.
        if (zoom != 1.0) {
            final Shape prevClip = gout.getClip();
            final AffineTransform at = gout.getTransform();

            // magnify either directly or through the image buffer
            if (parent.view.getClientProperty("MagnifierViewMode.noDoubleBuffering") != null) {
                // Direct mode has no buffer whose corners could be cleared, so the clip keeps
                // drawing inside the circle.
                gout.clip(cirGeom);

                gout.translate(niu.getX(), niu.getY());
                drawDirect(gout);
            } else {
                gout.translate(niu.getX(), niu.getY());

                // initialize/grow buffer if necessary
                final int size = 2 * radius;
                // The buffer is reused across paints. It is replaced only when it is smaller than
                // 2 * radius in either direction, and it never shrinks.
                if (buffer == null || buffer.getWidth() < size
                        || buffer.getHeight() < size) {
                    buffer = createBuffer(gout, size, size);
                }

                // prepare graphics buffer
                final Graphics2D gbuffer = buffer.createGraphics();
                gbuffer.addRenderingHints(gout.getRenderingHints());
                // After a smaller radius the buffer can be larger than needed, so drawing is
                // limited to the size-by-size corner.
                gbuffer.setClip(0, 0, size, size);

                // prepare
                collectOthers();
                final ViewNode vgLen = parent.getViewNode();
                owner.setViewNode(vgLen);
                owner.setSize(size, size);
                // Renders the parent's view node at magnification times view zoom, centred on the
                // source. Magnification 2 at view zoom 1.5 renders at 3.
                owner.setZoom(zoom * z);
                owner.setCenter(source.x, source.y);
    
                // render into buffer
                owner.render(gbuffer);
    
                // Detaches the shape and takes back the borrowed paintables, so they remain only
                // on the parent view.
                vgLen.removeView(owner);
                drawCollected();
                gbuffer.dispose();

                // destructively use buffer to produce round magnifier view
                final int radsq = radius * radius;
                // Each column is cleared up to the circle; inside it, j jumps to the mirrored row.
                // With radius 100 and i = 20, j = 40 is the first inside. j then jumps to 160, so
                // rows 40 to 160 keep the image, while rows 0 to 39 and 161 to 199 are cleared.
                for (int i = 0; i < size; i++) {
                    for (int j = 0; j < size; j++) {
                        final int dx = i - radius;
                        final int dy = j - radius;
                        if (dx * dx + dy * dy > radsq) {
                            // 0xFFFFFF has an alpha of zero, so with these ARGB pixels the corners
                            // become fully transparent.
                            buffer.setRGB(i, j, defaultColor);
                        } else {
                            // skip to the mirrored pixel of this column
                            j = Math.max(j, size - j);
                        }
                    }
                }

                // draw to graphics
                gout.scale(gLenz, gLenz);
                // Scaling by the inverse zoom makes the size pixels fit the frame. Radius 100 at
                // view zoom 2 gives 200 pixels drawn over 100 units. Only the top-left
                // size-by-size part of a larger buffer is drawn.
                gout.drawImage(buffer, 0, 0, size, size, 0, 0, size, size,
                    null);
            }
            // Restores transform and clip on the copy, so the circle is drawn in the frame's own
            // coordinates and is not clipped.
            gout.setTransform(at);
            gout.setClip(prevClip);
        }

        // render circle around magnifier view
        gout.setColor(Color.BLACK);
        gout.setStroke(new BasicStroke((float) (1.5 * gLenz)));
        gout.draw(cirGeom);

        gout.dispose();
    }

    /**
     * Draws the magnifier image without any caching.
     * 
     * @param gout
     *            the target graphics
     */
    private void drawDirect(final Graphics2D gout) {
        // prepare graphics
        collectOthers();
        final ViewNode vgLen = parent.getViewNode();
        owner.setViewNode(vgLen);

        // fine offset
        final double off = 20 / parent.view.getZoom();

        // render directly
        owner.setSize((int) (2 * radius / parent.view.getZoom()), (int) (2 * radius / parent.view
            .getZoom()));
        owner.setZoom(zoom);
        owner.setCenter(source.x, source.y);
        // The height gets off added, which is 20 divided by the view zoom: 10 units at zoom 2.
        owner.setSize((int) (2 * radius / parent.view.getZoom()),
            (int) (2 * radius / parent.view.getZoom() + off));
        // Draws into gout, which the caller has clipped to the circle and translated to the
        // frame's corner.
        owner.render(gout);

        vgLen.removeView(owner);
        drawCollected();
    }

    /**
     * @see app.canvas.Paintable#frame()
     */
    public Rectangle2D frame() {
        final Rectangle2D.Double retval = new Rectangle2D.Double();

        // The radius is in view units, and dividing by the view zoom gives model units. Radius 100
        // at zoom 2 gives a 100 by 100 frame centred on the source.
        final double rad = radius / parent.view.getZoom();

        retval.setFrame(source.x - rad, source.y - rad, 2 * rad, 2 * rad);
        return retval;
    }

    /**
     * Adds the paintables of the view, except the magnifier, to the
     * magnifying shape.
     */
    public void collectOthers() {
        for (final Paintable next : (Collection<Paintable>) parent.view.getPaintables()) {
            // Skips the mode's magnifier, so it does not appear inside its own magnified view.
            if (next == MagnifierMode.getMagnifier(parent)) {
                continue;
            }
            // Each added paintable is recorded, so drawCollected removes exactly these afterwards.
            selectedSet.append(next);
            owner.addPaintable(next);
        }
    }

    /**
     * Removes the collected paintables from the magnifying shape again.
     */
    public void drawCollected() {
        // Empties the list completely, so the next collectOthers starts from nothing.
        while (!selectedSet.isEmpty()) {
            final Paintable item = (Paintable) selectedSet.pop();
            owner.removePaintable(item);
        }
    }

    /**
     *
     * @see app.canvas.Paintable#getBounds()
     */
    public Rectangle getBounds() {
        final Rectangle tmp = new Rectangle();
        // The integer rectangle encloses the double frame.
        tmp.setFrame(frame());

        return tmp;
    }

    /**
     * Sets the point on the canvas to magnify to.
     * 
     * @param particular
     *            the point on the canvas to magnify to
     */
    public void setSource(final app.geom.Point2D2 particular) {
        this.source = particular;
    }

    /**
     * Returns the point on the canvas to magnify to.
     * 
     * @return the point on the canvas to magnify to
     */
    public app.geom.Point2D2 getSource() {
        return source;
    }

    /**
     * Returns the radius of the magnifier in view coordinates.
     * 
     * @return the radius of the magnifier
     */
    public int getRadius() {
        return radius;
    }

    /**
     * Sets the radius of the magnifier in view coordinates.
     * 
     * @param rad
     *            the radius of the magnifier
     */
    public void setRadius(final int rad) {
        this.radius = rad;
    }

    /**
     * Returns the current magnification factor.
     * 
     * @return the current magnification factor
     */
    public double getZoom() {
        return zoom;
    }

    /**
     * Sets the current magnification factor.
     * 
     * @param zm
     *            the current magnification factor
     */
    public void setZoom(final double zm) {
        this.zoom = zm;
    }

    /**
     * Creates a new compatible image for use as a buffer.
     * 
     * @param g
     *            the graphics context whose configuration is used
     * @param dx
     *            the buffer width
     * @param dy
     *            the buffer height
     * @return the newly created image buffer
     */
    private BufferedImage createBuffer(final Graphics2D g, final int dx,
        final int dy) {
        final GraphicsConfiguration config = g.getDeviceConfiguration();
        // Both branches produce an image with an alpha channel, which the transparent corners
        // need.
        if (config != null) {
            return config.createCompatibleImage(dx, dy,
                Transparency.TRANSLUCENT);
        } else {
            return new BufferedImage(dx, dy, BufferedImage.TYPE_INT_ARGB);
        }
    }
}
