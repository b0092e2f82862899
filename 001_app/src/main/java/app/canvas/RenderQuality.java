/*
 * Steps a quality level, stored as a custom rendering hint on a Graphics2D, up or down by one and
 * switches shape and text antialiasing to match. Levels from -8 to 7 reuse cached instances, and
 * any other level is built on demand. The class also holds public static scratch geometry objects
 * and an epsilon.
 */
package app.canvas;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

public final class RenderQuality {

   public static float[] tmpFloats2 = new float[2];
   public static float[] tmpFloats6 = new float[6];
   public static double[] tmpDoubles2 = new double[2];
   public static Point2D tmpPoint = new Point2D.Double();
   public static AffineTransform tmpTransform = new AffineTransform();
   public static final double EPSILON = 1.0E-6D;
   private static final RenderingHints.Key HINT_KEY = new HintKey();
   private static final int LEVEL_OFFSET = 8;
   // cached levels -8..7, stored at index level + 8
   private static final QualityLevel[] LEVELS = new QualityLevel[16];


   private RenderQuality() {}

   /**
    * With no level hint present, the first call stores level 1 and stops there, and later calls
    * step up from the stored level. Antialiasing is only turned on here, once the level is above
    * 0; for example, a stored 0 becomes 1 and enables it.
    */
   public static void increaseQuality(Graphics2D g) {
      boolean flag = Entity.flag;
      QualityLevel level = (QualityLevel)g.getRenderingHint(HINT_KEY);
      boolean hadLevel = level != null;
      if(!hadLevel) {
         level = LEVELS[9];
         g.setRenderingHint(HINT_KEY, level);
      }

      if(hadLevel || flag) {
         // Level 7 maps to index 16, which is past the cache, so a new level 8 is created.
         int index = level.level + 8;
         ++index;
         boolean cached = -1 < index && index < LEVELS.length;
         if(cached) {
            level = LEVELS[index];
         }

         if(!cached || flag) {
            level = new QualityLevel(level.level + 1);
         }

         g.setRenderingHint(HINT_KEY, level);
      }

      if(level.level > 0) {
         g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
         g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
      }

   }

   /**
    * Mirror of increaseQuality: a missing hint becomes level -1, and antialiasing is only turned
    * off here, when the level is 0 or below.
    */
   public static void decreaseQuality(Graphics2D g) {
      boolean flag = Entity.flag;
      QualityLevel level = (QualityLevel)g.getRenderingHint(HINT_KEY);
      boolean hadLevel = level != null;
      if(!hadLevel) {
         level = LEVELS[7];
         g.setRenderingHint(HINT_KEY, level);
      }

      if(hadLevel || flag) {
         int index = level.level + 8;
         --index;
         boolean cached = -1 < index && index < LEVELS.length;
         if(cached) {
            level = LEVELS[index];
         }

         if(!cached || flag) {
            level = new QualityLevel(level.level - 1);
         }

         g.setRenderingHint(HINT_KEY, level);
      }

      if(level.level <= 0) {
         g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
         g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
      }

   }

   public static ThreadLocal getThreadLocal() {
      return RenderState.threadLocal;
   }

   static {
      int i = 0;

      for(int count = LEVELS.length; i < count; ++i) {
         LEVELS[i] = new QualityLevel(i - 8);
      }

   }
}
