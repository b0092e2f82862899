package graph.encode;

/**
 * The JPEG compression quality, from 0 (smallest) to 1 (best); 0.75 by default.
 */
public class JpgSettings {
  private float quality = 0.75f;

  public float getQuality() {
    return quality;
  }

  public void setQuality(float quality) {
    if (quality < 0f || quality > 1f) throw new IllegalArgumentException("quality must lie in 0..1: " + quality);
    this.quality = quality;
  }
}
