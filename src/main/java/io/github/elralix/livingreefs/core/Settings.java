/*
 * Holds the mod's tunables as an immutable record with nested boost and permission records. CODEC
 * decodes it and gives any missing key its value from DEFAULTS, while WRITE_CODEC needs and writes
 * every key. Decoding checks no ranges. checked() is the step that builds a copy with each number
 * clamped through the int and double clamp overloads, which share one warning list.
 */
package io.github.elralix.livingreefs.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Server-side tunables for the whole mod. Ranges are handled by {@link #checked()}, which
 * clamps out-of-range values to the nearest allowed one <em>with a warning</em>.
 */
public record Settings(
    double growthChance,
    double recoveryChance,
    double bleachChance,
    int spreadRadius,
    int minWaterAbove,
    int maxNearbyCoral,
    int maxReefHeight,
    int minLight,
    Boosts boosts,
    boolean particles,
    PermissionLevels permissionLevels
) {
  /**
   * Every default lies inside the range checked() enforces, so calling checked() on DEFAULTS adds
   * no warnings and returns equal values.
   */
  public static final Settings DEFAULTS =
      new Settings(0.04, 0.04, 0.25, 2, 2, 14, 3, 1, Boosts.DEFAULTS, true, PermissionLevels.DEFAULTS);

  // Reads every field, falling back to its built-in default when it is missing.
  public static final Codec<Settings> CODEC =
      RecordCodecBuilder.create(
          i ->
              i.group(
                      Codec.DOUBLE.optionalFieldOf("growthChance", DEFAULTS.growthChance)
                          .forGetter(Settings::growthChance),
                      Codec.DOUBLE.optionalFieldOf("recoveryChance", DEFAULTS.recoveryChance)
                          .forGetter(Settings::recoveryChance),
                      Codec.DOUBLE.optionalFieldOf("bleachChance", DEFAULTS.bleachChance)
                          .forGetter(Settings::bleachChance),
                      Codec.INT.optionalFieldOf("spreadRadius", DEFAULTS.spreadRadius)
                          .forGetter(Settings::spreadRadius),
                      Codec.INT.optionalFieldOf("minWaterAbove", DEFAULTS.minWaterAbove)
                          .forGetter(Settings::minWaterAbove),
                      Codec.INT.optionalFieldOf("maxNearbyCoral", DEFAULTS.maxNearbyCoral)
                          .forGetter(Settings::maxNearbyCoral),
                      Codec.INT.optionalFieldOf("maxReefHeight", DEFAULTS.maxReefHeight)
                          .forGetter(Settings::maxReefHeight),
                      Codec.INT.optionalFieldOf("minLight", DEFAULTS.minLight)
                          .forGetter(Settings::minLight),
                      Boosts.CODEC.optionalFieldOf("boosts", Boosts.DEFAULTS).forGetter(Settings::boosts),
                      Codec.BOOL.optionalFieldOf("particles", DEFAULTS.particles).forGetter(Settings::particles),
                      PermissionLevels.CODEC.optionalFieldOf("permissionLevels", PermissionLevels.DEFAULTS)
                          .forGetter(Settings::permissionLevels))
                  .apply(i, Settings::new));

  /** Chance multipliers; {@link #max()} is their product. */
  public record Boosts(
      double tropicalFish,
      double seaPickles,
      double conduit) {
    /**
     * With these defaults, max() returns 1.5 * 1.5 * 2.0 = 4.5.
     */
    public static final Boosts DEFAULTS = new Boosts(1.5, 1.5, 2.0);

    /** Writes every field. */
    static final Codec<Boosts> WRITE_CODEC =
        RecordCodecBuilder.create(
            i ->
                i.group(
                    Codec.DOUBLE.fieldOf("tropicalFish").forGetter(Boosts::tropicalFish),
                    Codec.DOUBLE.fieldOf("seaPickles").forGetter(Boosts::seaPickles),
                    Codec.DOUBLE.fieldOf("conduit").forGetter(Boosts::conduit))
                .apply(i, Boosts::new));

    /**
     * Reads each boost on its own, so a partial object such as {"conduit": 3} keeps the other two
     * defaults. WRITE_CODEC, by contrast, fails on any missing key.
     */
    static final Codec<Boosts> CODEC =
        RecordCodecBuilder.create(
            i ->
                i.group(
                    Codec.DOUBLE.optionalFieldOf("tropicalFish", DEFAULTS.tropicalFish)
                        .forGetter(Boosts::tropicalFish),
                    Codec.DOUBLE.optionalFieldOf("seaPickles", DEFAULTS.seaPickles)
                        .forGetter(Boosts::seaPickles),
                    Codec.DOUBLE.optionalFieldOf("conduit", DEFAULTS.conduit)
                        .forGetter(Boosts::conduit))
                .apply(i, Boosts::new));

    /**
     * Only multiplies the three fields and checks nothing. After checked() each factor lies in
     * 1..10, so the product lies in 1..1000.
     */
    public double max() {
      return tropicalFish * seaPickles * conduit;
    }
  }

  /** A normalized {@link Settings} plus one warning per value pulled back into range. */
  public record Checked(Settings settings, List<String> warnings) {}

  public record PermissionLevels(
      int use, int admin) {
    /**
     * Both levels are clamped to 0..4 by checked(). The defaults of 0 and 3 already sit inside
     * that range.
     */
    public static final PermissionLevels DEFAULTS = new PermissionLevels(0, 3);

    /** Writes every field. */
    static final Codec<PermissionLevels> WRITE_CODEC =
        RecordCodecBuilder.create(
            i ->
                i.group(
                        Codec.INT.fieldOf("use").forGetter(PermissionLevels::use),
                        Codec.INT.fieldOf("admin").forGetter(PermissionLevels::admin))
                    .apply(i, PermissionLevels::new));

    /**
     * Reads each level separately and fills a missing one from DEFAULTS, so {"admin": 2} decodes
     * to use 0, admin 2.
     */
    static final Codec<PermissionLevels> CODEC =
        RecordCodecBuilder.create(
            i ->
                i.group(
                        Codec.INT.optionalFieldOf("use", DEFAULTS.use).forGetter(PermissionLevels::use),
                        Codec.INT.optionalFieldOf("admin", DEFAULTS.admin)
                            .forGetter(PermissionLevels::admin))
                    .apply(i, PermissionLevels::new));
  }

  /** Writes every field, the nested {@link Boosts} and {@link PermissionLevels} included. */
  public static final Codec<Settings> WRITE_CODEC =
      RecordCodecBuilder.create(
          i ->
              i.group(
                      Codec.DOUBLE.fieldOf("growthChance").forGetter(Settings::growthChance),
                      Codec.DOUBLE.fieldOf("recoveryChance").forGetter(Settings::recoveryChance),
                      Codec.DOUBLE.fieldOf("bleachChance").forGetter(Settings::bleachChance),
                      Codec.INT.fieldOf("spreadRadius").forGetter(Settings::spreadRadius),
                      Codec.INT.fieldOf("minWaterAbove").forGetter(Settings::minWaterAbove),
                      Codec.INT.fieldOf("maxNearbyCoral").forGetter(Settings::maxNearbyCoral),
                      Codec.INT.fieldOf("maxReefHeight").forGetter(Settings::maxReefHeight),
                      Codec.INT.fieldOf("minLight").forGetter(Settings::minLight),
                      Boosts.WRITE_CODEC.fieldOf("boosts").forGetter(Settings::boosts),
                      Codec.BOOL.fieldOf("particles").forGetter(Settings::particles),
                      PermissionLevels.WRITE_CODEC.fieldOf("permissionLevels")
                          .forGetter(Settings::permissionLevels))
                  .apply(i, Settings::new));

  /** This settings value with each number forced into its safe range, plus one warning per clamp. */
  public Checked checked() {
    // The clamp calls below run in argument order, so warnings come out in field order, nested
    // keys included.
    var warnings = new ArrayList<String>();
    // The literal bounds pick the overload: int fields use the int clamp and double fields the
    // double clamp. particles is the one value passed through untouched, and the nested records
    // are rebuilt rather than reused.
    var fixed = new Settings(
        clamp("growthChance", growthChance, 0, 1, warnings),
        clamp("recoveryChance", recoveryChance, 0, 1, warnings),
        clamp("bleachChance", bleachChance, 0, 1, warnings),
        clamp("spreadRadius", spreadRadius, 1, 4, warnings),
        clamp("minWaterAbove", minWaterAbove, 1, 8, warnings),
        clamp("maxNearbyCoral", maxNearbyCoral, 1, 124, warnings),
        clamp("maxReefHeight", maxReefHeight, 1, 8, warnings),
        clamp("minLight", minLight, 0, 15, warnings),
        new Boosts(
            clamp("boosts.tropicalFish", boosts.tropicalFish, 1, 10, warnings),
            clamp("boosts.seaPickles", boosts.seaPickles, 1, 10, warnings),
            clamp("boosts.conduit", boosts.conduit, 1, 10, warnings)),
        particles,
        new PermissionLevels(
            clamp("permissionLevels.use", permissionLevels.use, 0, 4, warnings),
            clamp("permissionLevels.admin", permissionLevels.admin, 0, 4, warnings)));
    // List.copyOf returns an unmodifiable list. It is empty when no value had to move.
    return new Checked(fixed, List.copyOf(warnings));
  }

  private static int clamp(String key, int value, int min, int max, List<String> warnings) {
    // For example, spreadRadius 7 with bounds 1..4 becomes max(1, min(4, 7)) = 4. A value of -3
    // becomes max(1, min(4, -3)) = 1.
    int fixed = Math.max(min, Math.min(max, value));
    // A value already in range returns unchanged and adds no warning.
    if (fixed != value) {
      // For example, this adds "spreadRadius = 7 is outside 1..4, using 4".
      warnings.add(key + " = " + value + " is outside " + min + ".." + max + ", using " + fixed);
    }
    return fixed;
  }

  private static double clamp(
      String key, double value, double min, double max, List<String> warnings) {
    // Math.min and Math.max return NaN when given NaN, so NaN is sent to the lower bound by hand.
    // A NaN growthChance becomes 0.0.
    double fixed = Double.isNaN(value) ? min : Math.max(min, Math.min(max, value));
    // Double.compare treats -0.0 and 0.0 as different, so -0.0 against a 0 minimum comes back as
    // 0.0 and is reported. It also reports every NaN, because the fixed value is never NaN.
    if (Double.compare(fixed, value) != 0) {
      // Doubles print in Java's default form, for example "growthChance = 1.5 is outside 0.0..1.0,
      // using 1.0".
      warnings.add(key + " = " + value + " is outside " + min + ".." + max + ", using " + fixed);
    }
    return fixed;
  }
}
