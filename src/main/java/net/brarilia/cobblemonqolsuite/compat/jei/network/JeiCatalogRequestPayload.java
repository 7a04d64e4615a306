/*
 * An empty payload whose codec writes no bytes and decodes by building a fresh instance, so only
 * its TYPE id, jei_catalog_request under cobblemon_qol_suite, tells the receiver anything.
 */
package net.brarilia.cobblemonqolsuite.compat.jei.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class JeiCatalogRequestPayload implements class_8710 {
    public static final class_8710.class_9154<JeiCatalogRequestPayload> TYPE =
        new class_8710.class_9154<>(class_2960.method_60655("cobblemon_qol_suite", "jei_catalog_request"));
    public static final class_9139<class_9129, JeiCatalogRequestPayload> STREAM_CODEC = class_9139.method_56437(
        (buffer, payload) -> {}, buffer -> new JeiCatalogRequestPayload());

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
}
