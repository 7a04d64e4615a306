// Stand-in for Cobblemon's ClientPokedexManager: the local player's Pokédex as the server sent it.
package com.cobblemon.mod.common.api.pokedex;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2960;

public class ClientPokedexManager {
    private final Map<class_2960, PokedexEntryProgress> knowledge = new HashMap<>();

    /** Records what the server says the player knows of a species. */
    public void setKnowledge(class_2960 speciesId, PokedexEntryProgress progress) {
        knowledge.put(speciesId, progress);
    }

    public PokedexEntryProgress getHighestKnowledgeForSpecies(class_2960 speciesId) {
        return knowledge.getOrDefault(speciesId, PokedexEntryProgress.UNREGISTERED);
    }
}
