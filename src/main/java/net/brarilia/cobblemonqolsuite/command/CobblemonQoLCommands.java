/*
 * Registers the mod's chat commands on a Brigadier dispatcher: a main "cqs" tree and a separate
 * "cobblemonqol" root that only offers diagnose. Each executes lambda hands off to a service
 * (config reload, diagnostics, season integration, spawn notification debug state, optimization
 * and despawn protection metrics). It then replies to the source with a translation key or literal
 * text, returning 1 on success or 0 when a check fails. A node with a requires predicate is
 * unreachable for sources that fail it, and so are all of its children. The tracker subtree is
 * built by PokemonTrackerCommands.create and attached as-is.
 */
package net.brarilia.cobblemonqolsuite.command;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.Species;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.brarilia.cobblemonqolsuite.CobblemonQoLSuite;
import net.brarilia.cobblemonqolsuite.compat.sereneseasons.SeasonIntegrationService;
import net.brarilia.cobblemonqolsuite.config.CobblemonQoLConfig;
import net.brarilia.cobblemonqolsuite.diagnostic.CobblemonQoLDiagnostics;
import net.brarilia.cobblemonqolsuite.optimization.CobblemonOptimizationService;
import net.brarilia.cobblemonqolsuite.optimization.RareDespawnProtectionService;
import net.brarilia.cobblemonqolsuite.spawnnotification.SpawnNotificationDebugState;
import net.brarilia.cobblemonqolsuite.spawnnotification.SpawnNotificationPaletteSync;
import net.brarilia.cobblemonqolsuite.tracker.PokemonTrackerCommands;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_7157;

/**
 * Static-only holder; the private constructor prevents instances.
 */
public final class CobblemonQoLCommands {
    private CobblemonQoLCommands() {
    }

    /**
     * Only the dispatcher is used; context and environment are accepted but never read, so the
     * same trees are registered whatever values they carry.
     */
    public static void registerCommands(
        CommandDispatcher<class_2168> dispatcher,
        class_7157 context,
        class_2170.class_5364 environment
    ) {
        // The whole cqs tree is built in one register call; each then adds a child literal, so
        // "/cqs season refresh" resolves by walking cqs, season and refresh in turn.
        dispatcher.register(
            class_2170.method_9247("cqs")
                .then(
                    class_2170.method_9247("info")
                        .executes(ctx -> {
                            // No requires predicate and no side effects: any source can run it to
                            // get the localized info line.
                            ctx.getSource().method_45068(class_2561.method_43471("command.cobblemon_qol_suite.info"));
                            return 1;
                        })
                )
                .then(
                    class_2170.method_9247("reload")
                        .requires(source -> source.method_9259(2))
                        .executes(ctx -> {
                            // The config is reloaded before the palette is sent to every player on
                            // the server, so anything the sync reads from config already holds the
                            // reloaded values.
                            CobblemonQoLSuite.reloadConfig();
                            SpawnNotificationPaletteSync.sendToAll(ctx.getSource().method_9211());
                            ctx.getSource().method_45068(class_2561.method_43471("command.cobblemon_qol_suite.reload"));
                            return 1;
                        })
                )
                .then(
                    class_2170.method_9247("diagnose")
                        .requires(source -> source.method_9259(2))
                        .executes(ctx -> CobblemonQoLDiagnostics.send(ctx.getSource()))
                )
                .then(
                    class_2170.method_9247("season")
                        .executes(ctx -> {
                            // Bare "season" and "season status" make the same call, so both forms
                            // print identical output.
                            SeasonIntegrationService.sendStatus(ctx.getSource());
                            return 1;
                        })
                        .then(
                            class_2170.method_9247("status")
                                .executes(ctx -> {
                                    SeasonIntegrationService.sendStatus(ctx.getSource());
                                    return 1;
                                })
                        )
                        .then(
                            class_2170.method_9247("refresh")
                                .requires(source -> source.method_9259(2))
                                .executes(ctx -> {
                                    // forceRefresh returns a count that becomes the single format
                                    // argument of the translation key; a count of 3 fills the
                                    // key's placeholder with 3.
                                    int changed = SeasonIntegrationService.forceRefresh(ctx.getSource().method_9211());
                                    ctx.getSource().method_45068(
                                        class_2561.method_43469("command.cobblemon_qol_suite.season.refresh", new Object[]{changed})
                                    );
                                    return 1;
                                })
                        )
                )
                .then(
                    class_2170.method_9247("debug")
                        .requires(source -> source.method_9259(2))
                        .executes(ctx -> {
                            // The config flag gates only this bare debug action; the
                            // spawnnotifications, optimizations and despawnprotection children
                            // never read it, so they still run for permitted sources when the flag
                            // is off.
                            if (!CobblemonQoLConfig.global.debugCommandEnabled) {
                                ctx.getSource().method_9213(
                                    class_2561.method_43471("command.cobblemon_qol_suite.disabled")
                                );
                                return 0;
                            }

                            // Looks up one fixed species by its cobblemon-namespaced id as a check
                            // that species lookups answer; a null result is reported and the
                            // command returns 0 instead of 1.
                            Species bidoof = PokemonSpecies.getByIdentifier(
                                class_2960.method_60655("cobblemon", "bidoof")
                            );

                            if (bidoof == null) {
                                ctx.getSource().method_9213(
                                    class_2561.method_43471("command.cobblemon_qol_suite.debug.lookup_failed")
                                );
                                return 0;
                            }

                            // On success the species' translated name is passed as the format
                            // argument, so the reply includes the looked-up name.
                            ctx.getSource().method_45068(
                                class_2561.method_43469("command.cobblemon_qol_suite.debug.success",
                                    new Object[]{bidoof.getTranslatedName()})
                            );
                            return 1;
                        })
                        .then(
                            class_2170.method_9247("spawnnotifications")
                                .then(
                                    class_2170.method_9247("on")
                                        .executes(ctx -> {
                                            // on and off write a shared flag in
                                            // SpawnNotificationDebugState that the status
                                            // subcommand reads back, so a change shows up there at
                                            // once.
                                            SpawnNotificationDebugState.setEnabled(true);
                                            ctx.getSource().method_45068(
                                                class_2561.method_43471("command.cobblemon_qol_suite.debug.spawnnotifications.enabled")
                                            );
                                            return 1;
                                        })
                                )
                                .then(
                                    class_2170.method_9247("off")
                                        .executes(ctx -> {
                                            SpawnNotificationDebugState.setEnabled(false);
                                            ctx.getSource().method_45068(
                                                class_2561.method_43471("command.cobblemon_qol_suite.debug.spawnnotifications.disabled")
                                            );
                                            return 1;
                                        })
                                )
                                .then(
                                    class_2170.method_9247("status")
                                        .executes(ctx -> {
                                            ctx.getSource().method_45068(
                                                class_2561.method_43471(
                                                    SpawnNotificationDebugState.isEnabled()
                                                        ? "command.cobblemon_qol_suite.debug.spawnnotifications.status_on"
                                                        : "command.cobblemon_qol_suite.debug.spawnnotifications.status_off"
                                                )
                                            );
                                            return 1;
                                        })
                                )
                                .then(
                                    class_2170.method_9247("last")
                                        .executes(ctx -> {
                                            // Prints whatever getLastMessage currently holds,
                                            // passed as the key's format argument.
                                            ctx.getSource().method_45068(
                                                class_2561.method_43469(
                                                    "command.cobblemon_qol_suite.debug.spawnnotifications.last",
                                                    new Object[]{SpawnNotificationDebugState.getLastMessage()}
                                                )
                                            );
                                            return 1;
                                        })
                                )
                        )
                        .then(
                            class_2170.method_9247("optimizations")
                        .then(
                            class_2170.method_9247("status")
                                .executes(ctx -> {
                                    // The optimizations literal has no executes of its own, so it
                                    // only runs with status or resetmetrics after it; status sends
                                    // each line from buildDebugStatus as a separate reply.
                                    CobblemonOptimizationService.buildDebugStatus()
                                        .forEach(ctx.getSource()::method_45068);
                                    return 1;
                                })
                        )
                        .then(
                            class_2170.method_9247("resetmetrics")
                                .executes(ctx -> {
                                    // The confirmation is literal text rather than a translation
                                    // key, so unlike most replies here it is not localized.
                                    CobblemonOptimizationService.resetDebugMetrics();
                                    ctx.getSource().method_45068(
                                        class_2561.method_43470("Cobblemon optimization metrics reset.")
                                    );
                                    return 1;
                                })
                        )
                        )
                        .then(
                            class_2170.method_9247("despawnprotection")
                                .executes(ctx -> {
                                    // Unlike optimizations, despawnprotection runs on its own and
                                    // prints each status line; reset is an optional child that
                                    // clears the state.
                                    RareDespawnProtectionService.buildDebugStatus()
                                        .forEach(ctx.getSource()::method_45068);
                                    return 1;
                                })
                                .then(
                                    class_2170.method_9247("reset")
                                        .executes(ctx -> {
                                            RareDespawnProtectionService.resetDebugState();
                                            ctx.getSource().method_45068(
                                                class_2561.method_43470("Rare despawn protection debug state reset.")
                                            );
                                            return 1;
                                        })
                                )
                        )
                )
                .then(PokemonTrackerCommands.create())
        );

        // A second root that only exposes diagnose, with the same predicate and handler as "cqs
        // diagnose", so both commands give the same report under the same restriction.
        dispatcher.register(
            class_2170.method_9247("cobblemonqol")
                .then(
                    class_2170.method_9247("diagnose")
                        .requires(source -> source.method_9259(2))
                        .executes(ctx -> CobblemonQoLDiagnostics.send(ctx.getSource()))
                )
        );
    }
}
