package io.github.elralix.livingreefs.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * Where reef dynamics places coral, decided from a {@link ReefView}.
 *
 * <ul>
 *   <li><b>Spreading is clonal.</b> A species only ever spreads as itself, live only, in
 *       a form the table has for it.
 *   <li><b>Recovery never adds coral.</b> It flips dead twins of the source's species back
 *       to the living block.
 * </ul>
 *
 * <p>Pure functions, no Minecraft on the import list.
 */
public final class SpreadPlanner {
  /** The neighbourhood (per axis) counted against {@code Settings.maxNearbyCoral}. */
  public static final int DENSITY_RADIUS = 2;

  private SpreadPlanner() {}

  /**
   * Plan one growth attempt: pick a random cell within {@code spreadRadius} (one layer up or
   * down) and, if it has room, plant the source's species there. On substrate this is a
   * plant, a fan, or (from a block source, while the reef below is under
   * {@code maxReefHeight}) a block; otherwise a wall fan against lateral substrate.
   */
  public static Optional<Placement> grow(
      ReefView view, SpeciesTable table, String sourceId, Settings s, Dice dice) {
    // Unknown or dead sources never spread.
    var source = table.lookup(sourceId).filter(e -> !e.dead());
    if (source.isEmpty()) {
      return Optional.empty();
    }

    int r = s.spreadRadius();
    // Each horizontal offset is uniform in -r..r. With r = 2 that is nextInt(5) - 2, giving -2..2.
    int sx = dice.nextInt(2 * r + 1) - r;
    int sz = dice.nextInt(2 * r + 1) - r;
    int sy = dice.nextInt(3) - 1; // -1, 0, +1
    // The zero offset is a lost attempt, not a re-roll. With r = 2 that is 1 roll in 5 * 5 * 3 =
    // 75.
    if (sx == 0 && sy == 0 && sz == 0) {
      return Optional.empty();
    }

    if (!room(view, sx, sy, sz, s)) {
      return Optional.empty();
    }

    // On substrate: a plant or fan, or a block while the reef below is low enough.
    String species = source.get().species();
    if (view.cell(sx, sy - 1, sz).substrate()) {
      var forms = new ArrayList<>(List.of(CoralForm.PLANT, CoralForm.FAN));
      // Blocks grow only from a block source. With maxReefHeight 3, a block is allowed while 0..2
      // blocks sit below.
      if (source.get().form() == CoralForm.BLOCK
          && reefHeightBelow(view, table, sx, sy, sz) < s.maxReefHeight()) {
        forms.add(CoralForm.BLOCK);
      }
      // Never plant what the table lacks.
      forms.removeIf(form -> table.id(species, form, false).isEmpty());
      if (forms.isEmpty()) {
        return Optional.empty();
      }
      var form = forms.get(dice.nextInt(forms.size()));
      return table.id(species, form, false)
          .map(id -> new Placement(sx, sy, sz, id, null));
    }

    // Otherwise hang a wall fan on a random lateral substrate face, if the species has one.
    var wallFan = table.id(species, CoralForm.WALL_FAN, false);
    if (wallFan.isEmpty()) {
      return Optional.empty();
    }
    // The random start means no facing is favoured, and all four are still tried. The % 4 relies
    // on there being exactly four facings.
    int start = dice.nextInt(4);
    for (int i = 0; i < 4; i++) {
      var facing = Facing.values()[(start + i) % 4];
      // The substrate is the cell behind the fan, opposite its facing.
      if (view.cell(sx - facing.dx(), sy, sz - facing.dz()).substrate()) {
        return Optional.of(new Placement(sx, sy, sz, wallFan.get(), facing));
      }
    }
    return Optional.empty();
  }

  /** Plan one recovery attempt: flip one wet, dead neighbour of the same species back to its living twin. */
  public static Optional<Placement> recover(
      ReefView view, SpeciesTable table, String sourceId, Dice dice) {
    var source = table.lookup(sourceId).filter(e -> !e.dead());
    if (source.isEmpty()) {
      return Optional.empty();
    }

    // Recovery reaches only the 26 adjacent cells, whatever spreadRadius is.
    int sx = dice.nextInt(3) - 1;
    int sy = dice.nextInt(3) - 1;
    int sz = dice.nextInt(3) - 1;
    if (sx == 0 && sy == 0 && sz == 0) {
      return Optional.empty();
    }

    var target = view.cell(sx, sy, sz);
    if (!target.isCoral() || !target.wet()) {
      return Optional.empty(); // only wet coral recovers
    }
    var entry = table.lookup(target.coralId());
    if (entry.isEmpty() || !entry.get().dead() || !entry.get().species().equals(source.get().species())) {
      return Optional.empty(); // clonal: never flip a neighbouring species
    }
    // The form is kept, so a dead fan comes back as the living fan.
    return table.id(entry.get().species(), entry.get().form(), false)
        .map(id -> new Placement(sx, sy, sz, id, null));
  }

  /**
   * How many distinct cells {@link #grow} could plant into around the source: the room
   * check of the same scan, counted instead of sampled.
   */
  public static int openSpots(
      ReefView view, SpeciesTable table, String sourceId, Settings s) {
    var source = table.lookup(sourceId).filter(e -> !e.dead());
    if (source.isEmpty()) {
      return 0;
    }
    // Wall-fan availability depends only on the species, so it is looked up once, not per cell.
    boolean wallFans = table.id(source.get().species(), CoralForm.WALL_FAN, false).isPresent();
    int r = s.spreadRadius();
    int open = 0;
    for (int dx = -r; dx <= r; dx++) {
      for (int dy = -1; dy <= 1; dy++) {
        for (int dz = -r; dz <= r; dz++) {
          if (dx == 0 && dy == 0 && dz == 0) {
            continue;
          }
          if (!room(view, dx, dy, dz, s)) {
            continue;
          }
          // A cell counts once, even when both substrate below and a lateral face apply.
          if (view.cell(dx, dy - 1, dz).substrate() || (wallFans && besideSubstrate(view, dx, dy, dz))) {
            open++;
          }
        }
      }
    }
    return open;
  }

  /** Open, roomy water: where {@link #grow} could ever plant anything. */
  static boolean room(ReefView view, int dx, int dy, int dz, Settings s) {
    // The && order puts the cheap checks first. nearbyCoral scans 124 cells and runs only for
    // water with clear water above.
    return view.cell(dx, dy, dz).water()
        && clearAbove(view, dx, dy, dz, s.minWaterAbove())
        && nearbyCoral(view, dx, dy, dz) < s.maxNearbyCoral();
  }

  /** A cell with a substrate face some wall fan could hang on. */
  private static boolean besideSubstrate(ReefView view, int dx, int dy, int dz) {
    for (var facing : Facing.values()) {
      if (view.cell(dx - facing.dx(), dy, dz - facing.dz()).substrate()) {
        return true;
      }
    }
    return false;
  }

  /** Whether {@code blocks} cells above (dx, dy, dz) are all water. */
  static boolean clearAbove(ReefView view, int dx, int dy, int dz, int blocks) {
    // A blocks value of 0 is always clear.
    for (int k = 1; k <= blocks; k++) {
      if (!view.cell(dx, dy + k, dz).water()) {
        return false;
      }
    }
    return true;
  }

  /** Coral cells within {@link #DENSITY_RADIUS} of a cell, the cell itself excluded. */
  public static int nearbyCoral(ReefView view, int dx, int dy, int dz) {
    int count = 0;
    // This covers a 5 x 5 x 5 cube minus the centre, 124 cells, matching the cap on
    // maxNearbyCoral.
    for (int x = -DENSITY_RADIUS; x <= DENSITY_RADIUS; x++) {
      for (int y = -DENSITY_RADIUS; y <= DENSITY_RADIUS; y++) {
        for (int z = -DENSITY_RADIUS; z <= DENSITY_RADIUS; z++) {
          if (x == 0 && y == 0 && z == 0) {
            continue;
          }
          if (view.cell(dx + x, dy + y, dz + z).isCoral()) {
            count++;
          }
        }
      }
    }
    return count;
  }

  /**
   * Contiguous coral blocks directly below (dx, dy, dz): how thick the reef is under a
   * would-be block site (capped at 8).
   */
  static int reefHeightBelow(
      ReefView view, SpeciesTable table, int dx, int dy, int dz) {
    int height = 0;
    // The limit of 8 equals the upper clamp of maxReefHeight, so the height < maxReefHeight test
    // is never cut short.
    for (int k = 1; k <= 8; k++) {
      var below = view.cell(dx, dy - k, dz);
      boolean coralBlock =
          below.isCoral()
              && table.lookup(below.coralId()).map(e -> e.form() == CoralForm.BLOCK).orElse(false);
      // The count stops at the first non-block, so a gap or a coral plant or fan ends the column.
      if (!coralBlock) {
        break;
      }
      height++;
    }
    return height;
  }
}
