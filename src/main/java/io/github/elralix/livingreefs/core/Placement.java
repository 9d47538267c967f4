package io.github.elralix.livingreefs.core;

import org.jspecify.annotations.Nullable;

/** A block to set, expressed as a delta plus target id — no world types. */
public record Placement(int dx, int dy, int dz, String id, @Nullable Facing facing) {
}
