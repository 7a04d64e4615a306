// Stand-in for Cobblemon's CobblemonRequirementAdapter: reads a requirement from JSON by its "variant",
// into the class registered for that variant.
package com.cobblemon.mod.common.pokemon.evolution.adapters;

import com.cobblemon.mod.common.api.pokemon.requirement.Requirement;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

public final class CobblemonRequirementAdapter implements JsonDeserializer<Requirement> {
    public static final CobblemonRequirementAdapter INSTANCE = new CobblemonRequirementAdapter();

    private final Map<String, Class<? extends Requirement>> types = new HashMap<>();

    private CobblemonRequirementAdapter() {
    }

    public void registerType(String id, KClass<? extends Requirement> type) {
        types.put(id, JvmClassMappingKt.getJavaClass(type));
    }

    @Override
    public Requirement deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        String variant = json.getAsJsonObject().get("variant").getAsString();
        Class<? extends Requirement> type = types.get(variant);
        if (type == null) {
            throw new JsonParseException("Unknown requirement variant " + variant);
        }
        return context.deserialize(json, type);
    }
}
