// Stand-in for Cobblemon's ReleasePCPokemonPacket: the client asks the server to release the Pokémon at a PC
// position. It crosses the client's connection like any payload; the server's ReleasePCPokemonHandler acts on it.
// Cobblemon registers the type and its handler when it starts; the stand-in does so when the class loads.
package com.cobblemon.mod.common.net.messages.server.storage.pc;

import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.net.serverhandling.storage.pc.ReleasePCPokemonHandler;

import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class ReleasePCPokemonPacket implements class_8710 {
    public static final class_8710.class_9154<ReleasePCPokemonPacket> ID =
            new class_8710.class_9154<>(class_2960.method_60655("cobblemon", "release_pc_pokemon"));
    public static final class_9139<class_9129, ReleasePCPokemonPacket> CODEC = class_9139.method_56437(
            (buffer, packet) -> {
                buffer.method_10797(packet.pokemonId);
                buffer.method_10804(packet.position.getBox());
                buffer.method_10804(packet.position.getSlot());
            },
            buffer -> new ReleasePCPokemonPacket(buffer.method_10790(), new PCPosition(buffer.method_10816(), buffer.method_10816())));

    static {
        PayloadTypeRegistry.playC2S().register(ID, CODEC);
        ServerPlayNetworking.registerGlobalReceiver(ID,
                (packet, context) -> ReleasePCPokemonHandler.INSTANCE.handle(context.player(), packet.position, packet.pokemonId));
    }

    private final UUID pokemonId;
    private final PCPosition position;

    public ReleasePCPokemonPacket(UUID pokemonId, PCPosition position) {
        this.pokemonId = pokemonId;
        this.position = position;
    }

    public void sendToServer() {
        ClientPlayNetworking.send(this);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
