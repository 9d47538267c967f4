package io.github.elralix.livingreefs.core;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * Which living/dead coral twins exist, read off the block-id namespace: every living coral
 * is {@code X<form suffix>} plus the twin {@code dead_X<form suffix>}.
 *
 * <p>Pure Java; block ids are plain strings ({@code "namespace:path"}).
 */
public final class SpeciesTable {

  /** One coral block, living or dead. */
  public record Entry(String species, CoralForm form, boolean dead) {}

  /**
   * Both maps are written only by put, so each stays the inverse of the other.
   */
  private final Map<String, Entry> byId = new HashMap<>();
  private final Map<Entry, String> byEntry = new HashMap<>();

  private SpeciesTable() {}

  /**
   * Build the table from a registry's block ids. Only pairs where both the living and the
   * dead block exist count.
   */
  public static SpeciesTable of(Collection<String> blockIds) {
    // The set removes duplicates and gives constant-time contains for the twin check.
    Set<String> ids = new HashSet<>(blockIds);
    var table = new SpeciesTable();
    for (String id : ids) {
      Optional<Entry> parsed = parse(id);
      // Dead ids are skipped here and enter the table only beside their living twin, so an
      // unpaired dead block is never resolved.
      if (parsed.isEmpty() || parsed.get().dead()) {
        continue;
      }
      var living = parsed.get();
      // For example, "minecraft:tube_coral" becomes "minecraft:dead_tube_coral".
      String deadId = deadIdOf(id);
      if (ids.contains(deadId)) {
        var dead = new Entry(living.species(), living.form(), true);
        table.put(id, living);
        table.put(deadId, dead);
      }
    }
    return table;
  }

  private void put(String id, Entry entry) {
    byId.put(id, entry);
    byEntry.put(entry, id);
  }

  /**
   * The coral entry an id names, or empty for a non-coral or malformed id. The first form
   * whose suffix matches decides.
   */
  static Optional<Entry> parse(String id) {
    int colon = id.indexOf(':');
    // A missing colon (-1), an empty namespace (0), or an empty path (last position) all yield
    // empty.
    if (colon <= 0 || colon == id.length() - 1) {
      return Optional.empty();
    }
    String namespace = id.substring(0, colon);
    String path = id.substring(colon + 1);
    boolean dead = path.startsWith("dead_");
    if (dead) {
      path = path.substring("dead_".length());
    }
    // Declaration order of CoralForm matters: if one suffix ends another, the earlier form wins.
    for (CoralForm form : CoralForm.values()) {
      if (path.endsWith(form.suffix())) {
        String type = path.substring(0, path.length() - form.suffix().length());
        // This rejects "dead_dead_…", so a doubly prefixed id never parses as a dead twin.
        if (type.isEmpty() || type.startsWith("dead_")) {
          return Optional.empty();
        }
        // The species keeps its namespace, so equal paths from two namespaces stay separate.
        return Optional.of(new Entry(namespace + ':' + type, form, dead));
      }
    }
    return Optional.empty();
  }

  private static String deadIdOf(String livingId) {
    int colon = livingId.indexOf(':');
    return livingId.substring(0, colon + 1) + "dead_" + livingId.substring(colon + 1);
  }

  /** Resolve a block id. */
  public Optional<Entry> lookup(String id) {
    return Optional.ofNullable(byId.get(id));
  }

  /** The block id for a species/form/deadness, if it is part of the table. */
  public Optional<String> id(String species, CoralForm form, boolean dead) {
    return Optional.ofNullable(byEntry.get(new Entry(species, form, dead)));
  }

  /** The living/dead twin of {@code id}. */
  public Optional<String> twin(String id) {
    // Both members of every pair are added together, so any id in the table has a twin.
    Entry entry = byId.get(id);
    return entry == null
        ? Optional.empty()
        : id(entry.species(), entry.form(), !entry.dead());
  }

  public int size() {
    return byId.size();
  }
}
