package io.github.elralix.livingreefs.core;

/** What kind of water a block holds. */
public enum WaterKind {
  REEF,

  NEUTRAL,

  FROZEN
}
