/*
 * Keeps named style entries, each bundling up to sixteen role objects looked up by role class, and
 * installs them on StyleTarget instances. Role classes are resolved by name through
 * StyleTarget.forName and cached in StyleTarget's static fields on first use, so every method
 * shares those cache slots. createTypeMap builds a starter map for registerStyle, which validates
 * an entry and stores it. getStyle reads one role back, applyStyle attaches an entry to a target
 * and removeStyle drops a name. A separate default entry exists outside the named map.
 */
package app.canvas;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class StyleRegistry {

   /**
    * Never stored in styles, so it is not listed by getStyleNames and cannot be found by name
    * through getStyle or applyStyle. A style registered under the name "DEFAULT" is a different
    * entry.
    */
   private final StyleEntry defaultStyle = new StyleEntry("DEFAULT");
   /**
    * Maps each registered name to its StyleEntry; registering a repeated name replaces the earlier
    * entry.
    */
   Map styles;
   /**
    * Read-only live view of the keys of styles, so it reflects later registrations and removals
    * without being rebuilt.
    */
   Set styleNames;


   private StyleRegistry() {
      // The default entry gets the two roles that registerStyle insists on: bendHandler and
      // pathCalculator.
      this.defaultStyle.bendHandler = new DefaultBendHandler();
      this.defaultStyle.pathCalculator = new DefaultPathCalculator();
      this.styles = new HashMap();
      this.styleNames = Collections.unmodifiableSet(this.styles.keySet());
   }

   /**
    * Returns a fresh map on each call, keyed by the resolved Class objects for the bendHandler and
    * pathCalculator roles and holding new default instances. Passed to registerStyle unchanged, it
    * meets both required checks and leaves every other role null.
    */
   public Map createTypeMap() {
      HashMap map = new HashMap();

      Class type;
      try {
         // Resolution is lazy: the class is looked up only while its StyleTarget cache slot is
         // null. The catch passes any IllegalArgumentException from forName straight back to the
         // caller.
         if(StyleTarget.cacheBendHandler == null) {
            StyleTarget.cacheBendHandler = StyleTarget.forName("app.canvas.K");
         }

         type = StyleTarget.cacheBendHandler;
      } catch (IllegalArgumentException e) {
         throw e;
      }

      map.put(type, new DefaultBendHandler());
      if(StyleTarget.cachePathCalculator == null) {
         StyleTarget.cachePathCalculator = StyleTarget.forName("app.canvas.g2");
      }

      type = StyleTarget.cachePathCalculator;
      map.put(type, new DefaultPathCalculator());
      return map;
   }

   /**
    * Builds the entry by reading each of the sixteen role classes from types and casting every
    * value to its role type. A missing key leaves that role null, and a value of another type
    * throws ClassCastException.
    */
   public void registerStyle(String name, Map types) {
      StyleEntry entry = new StyleEntry(name);

      Class type;
      try {
         if(StyleTarget.cacheStyleConfig == null) {
            StyleTarget.cacheStyleConfig = StyleTarget.forName("app.canvas.Kn");
         }

         type = StyleTarget.cacheStyleConfig;
      } catch (IllegalArgumentException e) {
         throw e;
      }

      // Keys must be the exact Class objects resolved here; a map keyed by strings or by other
      // classes yields nulls.
      entry.config = (Kn)types.get(type);

      try {
         if(StyleTarget.cacheShapeRenderer == null) {
            StyleTarget.cacheShapeRenderer = StyleTarget.forName("app.canvas.N");
         }

         type = StyleTarget.cacheShapeRenderer;
      } catch (IllegalArgumentException e) {
         throw e;
      }

      entry.shapeRenderer = (N)types.get(type);

      try {
         if(StyleTarget.cacheLabelPainter == null) {
            StyleTarget.cacheLabelPainter = StyleTarget.forName("app.canvas.LP");
         }

         type = StyleTarget.cacheLabelPainter;
      } catch (IllegalArgumentException e) {
         throw e;
      }

      entry.labelPainter = (LP)types.get(type);

      try {
         if(StyleTarget.cachePortStyle == null) {
            StyleTarget.cachePortStyle = StyleTarget.forName("app.canvas.Gq");
         }

         type = StyleTarget.cachePortStyle;
      } catch (IllegalArgumentException e) {
         throw e;
      }

      entry.portStyle = (Gq)types.get(type);

      try {
         if(StyleTarget.cacheArrowStyle == null) {
            StyleTarget.cacheArrowStyle = StyleTarget.forName("app.canvas.p8");
         }

         type = StyleTarget.cacheArrowStyle;
      } catch (IllegalArgumentException e) {
         throw e;
      }

      entry.arrowStyle = (p8)types.get(type);

      try {
         if(StyleTarget.cachePathCalculator == null) {
            StyleTarget.cachePathCalculator = StyleTarget.forName("app.canvas.g2");
         }

         type = StyleTarget.cachePathCalculator;
      } catch (IllegalArgumentException e) {
         throw e;
      }

      entry.pathCalculator = (g2)types.get(type);

      try {
         if(StyleTarget.cacheSelectionStyle == null) {
            StyleTarget.cacheSelectionStyle = StyleTarget.forName("app.canvas.ZP");
         }

         type = StyleTarget.cacheSelectionStyle;
      } catch (IllegalArgumentException e) {
         throw e;
      }

      entry.selectionStyle = (ZP)types.get(type);

      try {
         if(StyleTarget.cacheGroupStyle == null) {
            StyleTarget.cacheGroupStyle = StyleTarget.forName("app.canvas.bL");
         }

         type = StyleTarget.cacheGroupStyle;
      } catch (IllegalArgumentException e) {
         throw e;
      }

      entry.groupStyle = (bL)types.get(type);

      try {
         if(StyleTarget.cacheShapeStyle == null) {
            StyleTarget.cacheShapeStyle = StyleTarget.forName("app.canvas.RJ");
         }

         type = StyleTarget.cacheShapeStyle;
      } catch (IllegalArgumentException e) {
         throw e;
      }

      entry.shapeStyle = (RJ)types.get(type);

      try {
         if(StyleTarget.cacheTextStyle == null) {
            StyleTarget.cacheTextStyle = StyleTarget.forName("app.canvas.gU");
         }

         type = StyleTarget.cacheTextStyle;
      } catch (IllegalArgumentException e) {
         throw e;
      }

      entry.textStyle = (gU)types.get(type);

      try {
         if(StyleTarget.cacheBendHandler == null) {
            StyleTarget.cacheBendHandler = StyleTarget.forName("app.canvas.K");
         }

         type = StyleTarget.cacheBendHandler;
      } catch (IllegalArgumentException e) {
         throw e;
      }

      entry.bendHandler = (K)types.get(type);

      try {
         if(StyleTarget.cachePortRenderer == null) {
            StyleTarget.cachePortRenderer = StyleTarget.forName("app.canvas.pv");
         }

         type = StyleTarget.cachePortRenderer;
      } catch (IllegalArgumentException e) {
         throw e;
      }

      entry.portRenderer = (pv)types.get(type);

      try {
         if(StyleTarget.cacheHandleStyle == null) {
            StyleTarget.cacheHandleStyle = StyleTarget.forName("app.canvas.Rd");
         }

         type = StyleTarget.cacheHandleStyle;
      } catch (IllegalArgumentException e) {
         throw e;
      }

      entry.handleStyle = (Rd)types.get(type);

      try {
         if(StyleTarget.cacheSegmentStyle == null) {
            StyleTarget.cacheSegmentStyle = StyleTarget.forName("app.canvas.SF");
         }

         type = StyleTarget.cacheSegmentStyle;
      } catch (IllegalArgumentException e) {
         throw e;
      }

      entry.segmentStyle = (SF)types.get(type);

      try {
         if(StyleTarget.cacheLineStyle == null) {
            StyleTarget.cacheLineStyle = StyleTarget.forName("app.canvas.p1");
         }

         type = StyleTarget.cacheLineStyle;
      } catch (IllegalArgumentException e) {
         throw e;
      }

      entry.lineStyle = (p1)types.get(type);

      try {
         if(StyleTarget.cacheViewFactory == null) {
            StyleTarget.cacheViewFactory = StyleTarget.forName("app.canvas.GW");
         }

         type = StyleTarget.cacheViewFactory;
      } catch (IllegalArgumentException e) {
         throw e;
      }

      entry.viewFactory = (GW)types.get(type);

      // Only pathCalculator and bendHandler are required. The checks run before the put, so a
      // rejected call leaves the registry untouched.
      try {
         if(entry.pathCalculator == null) {
            throw new IllegalArgumentException("Need PathCalculator instance!");
         }

         if(entry.bendHandler == null) {
            throw new IllegalArgumentException("Need BendHandler instance!");
         }
      } catch (IllegalArgumentException e) {
         throw e;
      }

      // Replaces any entry already stored under the name, while targets that already hold the old
      // entry keep it.
      this.styles.put(name, entry);
   }

   /**
    * Returns null for an unknown name, for a type that is not one of the role classes, or for a
    * role the entry was registered without.
    */
   public Object getStyle(String name, Class type) {
      StyleEntry entry = (StyleEntry)this.styles.get(name);

      try {
         if(entry == null) {
            return null;
         }

         // Types are compared with ==, so only the exact role class matches, and a subclass or
         // superinterface Class returns null. Each test may resolve its class along the way, so
         // looking up a late role can fill several cache slots.
         if(StyleTarget.cacheStyleConfig == null) {
            StyleTarget.cacheStyleConfig = StyleTarget.forName("app.canvas.Kn");
         }

         if(type == StyleTarget.cacheStyleConfig) {
            return entry.config;
         }

         if(StyleTarget.cacheShapeRenderer == null) {
            StyleTarget.cacheShapeRenderer = StyleTarget.forName("app.canvas.N");
         }

         if(type == StyleTarget.cacheShapeRenderer) {
            return entry.shapeRenderer;
         }

         if(StyleTarget.cacheLabelPainter == null) {
            StyleTarget.cacheLabelPainter = StyleTarget.forName("app.canvas.LP");
         }

         if(type == StyleTarget.cacheLabelPainter) {
            return entry.labelPainter;
         }

         if(StyleTarget.cachePortStyle == null) {
            StyleTarget.cachePortStyle = StyleTarget.forName("app.canvas.Gq");
         }

         if(type == StyleTarget.cachePortStyle) {
            return entry.portStyle;
         }

         if(StyleTarget.cacheArrowStyle == null) {
            StyleTarget.cacheArrowStyle = StyleTarget.forName("app.canvas.p8");
         }

         if(type == StyleTarget.cacheArrowStyle) {
            return entry.arrowStyle;
         }

         if(StyleTarget.cachePathCalculator == null) {
            StyleTarget.cachePathCalculator = StyleTarget.forName("app.canvas.g2");
         }

         if(type == StyleTarget.cachePathCalculator) {
            return entry.pathCalculator;
         }

         if(StyleTarget.cacheSelectionStyle == null) {
            StyleTarget.cacheSelectionStyle = StyleTarget.forName("app.canvas.ZP");
         }

         if(type == StyleTarget.cacheSelectionStyle) {
            return entry.selectionStyle;
         }

         if(StyleTarget.cacheGroupStyle == null) {
            StyleTarget.cacheGroupStyle = StyleTarget.forName("app.canvas.bL");
         }

         if(type == StyleTarget.cacheGroupStyle) {
            return entry.groupStyle;
         }

         if(StyleTarget.cacheShapeStyle == null) {
            StyleTarget.cacheShapeStyle = StyleTarget.forName("app.canvas.RJ");
         }

         if(type == StyleTarget.cacheShapeStyle) {
            return entry.shapeStyle;
         }

         if(StyleTarget.cacheTextStyle == null) {
            StyleTarget.cacheTextStyle = StyleTarget.forName("app.canvas.gU");
         }

         if(type == StyleTarget.cacheTextStyle) {
            return entry.textStyle;
         }

         if(StyleTarget.cacheBendHandler == null) {
            StyleTarget.cacheBendHandler = StyleTarget.forName("app.canvas.K");
         }

         if(type == StyleTarget.cacheBendHandler) {
            return entry.bendHandler;
         }

         if(StyleTarget.cachePortRenderer == null) {
            StyleTarget.cachePortRenderer = StyleTarget.forName("app.canvas.pv");
         }

         if(type == StyleTarget.cachePortRenderer) {
            return entry.portRenderer;
         }

         if(StyleTarget.cacheHandleStyle == null) {
            StyleTarget.cacheHandleStyle = StyleTarget.forName("app.canvas.Rd");
         }

         if(type == StyleTarget.cacheHandleStyle) {
            return entry.handleStyle;
         }

         if(StyleTarget.cacheSegmentStyle == null) {
            StyleTarget.cacheSegmentStyle = StyleTarget.forName("app.canvas.SF");
         }

         if(type == StyleTarget.cacheSegmentStyle) {
            return entry.segmentStyle;
         }

         if(StyleTarget.cacheLineStyle == null) {
            StyleTarget.cacheLineStyle = StyleTarget.forName("app.canvas.p1");
         }

         if(type == StyleTarget.cacheLineStyle) {
            return entry.lineStyle;
         }

         if(StyleTarget.cacheViewFactory == null) {
            StyleTarget.cacheViewFactory = StyleTarget.forName("app.canvas.GW");
         }

         if(type == StyleTarget.cacheViewFactory) {
            return entry.viewFactory;
         }

         return null;
      } catch (IllegalArgumentException e) {
         throw e;
      }
   }

   /**
    * Package-private access to the unnamed default entry built in the constructor.
    */
   StyleEntry getDefaultStyle() {
      return this.defaultStyle;
   }

   /**
    * Throws IllegalArgumentException with no message when the name is not registered.
    */
   public void applyStyle(StyleTarget target, String name) {
      StyleEntry entry = (StyleEntry)this.styles.get(name);

      try {
         if(entry == null) {
            throw new IllegalArgumentException();
         }

         // This identity check against the target's current entry skips both the segment style and
         // the refresh when nothing changes. An entry re-registered under the same name is a new
         // object, so it is applied again.
         if(StyleTarget.entryOf(target) == entry) {
            return;
         }

         // The new entry is set first, so the segment style's apply and the refresh both see it.
         // An entry without a segment style only triggers the refresh.
         StyleTarget.setEntry(target, entry);
         if(StyleTarget.entryOf(target).segmentStyle != null) {
            StyleTarget.entryOf(target).segmentStyle.apply(target);
         }

         target.refresh();
      } catch (IllegalArgumentException e) {
         throw e;
      }

      if(Entity.flag) {
         throw new IllegalArgumentException();
      }

   }

   /**
    * Callers get the read-only view, and calling add or remove on it throws
    * UnsupportedOperationException.
    */
   public Set getStyleNames() {
      return this.styleNames;
   }

   /**
    * Unknown names are ignored, and targets already holding the removed entry keep it.
    */
   public void removeStyle(String name) {
      this.styles.remove(name);
   }

   /**
    * The no-argument constructor is private, so this constructor is the way other code in the
    * package creates a registry.
    */
   StyleRegistry(EmptyMarker marker) {
      this();
   }
}
