/*
 * Lazily builds one shared ReefSpecies: every registered block id is handed to SpeciesTable.of,
 * and then each block whose id the table can look up is stored in an identity map from block to
 * id. get returns the cached instance, entry and coralId answer per-block questions from that map,
 * and block turns an id string back into a registered block.
 */
package io.github.elralix.livingreefs;

import io.github.elralix.livingreefs.core.SpeciesTable;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

import org.jspecify.annotations.Nullable;

/** The coral species the mod knows about: built once from every registered block's id. */
public final class ReefSpecies {
    /**
     * volatile publishes the built instance to other threads; get takes no lock, so concurrent
     * first calls can each build one.
     */
    @Nullable private static volatile ReefSpecies current;

    private final SpeciesTable table;
    /**
     * Blocks are registry singletons, so reference identity is enough as the lookup key.
     */
    private final Map<Block, String> idsByBlock = new IdentityHashMap<>();

    private ReefSpecies(SpeciesTable table) {
        this.table = table;
    }

    public static ReefSpecies get() {
        ReefSpecies species = current;
        if (species == null) {
            species = build();
            current = species;
        }
        return species;
    }

    private static ReefSpecies build() {
        List<String> ids = new ArrayList<>();
        for (Identifier id : BuiltInRegistries.BLOCK.keySet()) {
            ids.add(id.toString());
        }
        ReefSpecies species = new ReefSpecies(SpeciesTable.of(ids));
        for (Block block : BuiltInRegistries.BLOCK) {
            String id = BuiltInRegistries.BLOCK.getKey(block).toString();
            // Only ids the table returns an entry for go into the map; any other block then reads
            // as not coral.
            if (species.table.lookup(id).isPresent()) {
                species.idsByBlock.put(block, id);
            }
        }
        LivingReefs.LOGGER.info("Living Reefs knows {} coral blocks", species.idsByBlock.size());
        return species;
    }

    public SpeciesTable table() {
        return table;
    }

    public @Nullable String coralId(Block block) {
        return idsByBlock.get(block);
    }

    public Optional<SpeciesTable.Entry> entry(Block block) {
        String id = idsByBlock.get(block);
        return id == null ? Optional.empty() : table.lookup(id);
    }

    public static Optional<Block> block(String id) {
        Identifier identifier = Identifier.tryParse(id);
        // tryParse gives null for a malformed string, and a well-formed but unregistered id gives
        // an empty Optional.
        return identifier == null ? Optional.empty() : BuiltInRegistries.BLOCK.getOptional(identifier);
    }
}
