/*
 * Shows a client-side overlay that compares two Pokémon picked from an open PC screen, with one
 * panel on each side of it. The first pick through select becomes the reference and a details
 * request goes to the server. Later picks become the candidate and send a comparison request
 * carrying both IDs. Server replies come back through applyReferenceDetails and
 * applyComparisonResponse, which drop replies whose IDs no longer match the current picks. All
 * state is static and bound to one PCGUI instance by identity, so render and handleClick do
 * nothing for any other screen, and clear resets the overlay whenever the PC screen closes or
 * changes.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.client;

import com.cobblemon.mod.common.client.gui.pc.PCGUI;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.brarilia.cobblemonqolsuite.compat.jei.category.JeiPokemonModelRenderer;
import net.brarilia.cobblemonqolsuite.compat.jei.data.JeiCatalogData;
import net.brarilia.cobblemonqolsuite.pcorganizer.details.PcOrganizerPokemonDetails;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerComparisonPayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerComparisonResponsePayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerDetailsPayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerNetworkBridge;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4587;

public final class PcOrganizerComparisonOverlay {
	private static final int PANEL_WIDTH = 150;
	private static final int PANEL_HEIGHT = 250;
	private static final int PANEL_GAP = 7;
	private static final int MODEL_HEIGHT = 45;
	/**
	 * ARGB colours; the F2 alpha on the panel fill leaves it slightly see-through over the PC
	 * screen.
	 */
	private static final int BORDER = 0xFF636C7A;
	private static final int PANEL_FILL = 0xF2181D25;
	private static final int MODEL_FILL = 0xFF0D1117;
	private static final int REFERENCE_ACCENT = 0xFFB77CFF;
	private static final int CANDIDATE_ACCENT = 0xFF62C7FF;

	/**
	 * Compared by reference, so reopening the PC (a new screen object) counts as a different
	 * screen and discards the picks.
	 */
	private static PCGUI activePc;
	private static UUID referenceId;
	private static UUID candidateId;
	private static PcOrganizerPokemonDetails reference;
	private static PcOrganizerPokemonDetails candidate;
	/**
	 * Read by render to choose the loading text for the reference panel.
	 */
	private static boolean waitingForReference;
	private static boolean waitingForCandidate;
	/**
	 * An empty string means no message; every assignment maps null to empty, so render can call
	 * isBlank without a null check.
	 */
	private static String feedbackTranslationKey = "";

	private PcOrganizerComparisonOverlay() {
	}

	/**
	 * A first pick sets the reference, and later picks replace only the candidate. For example,
	 * picking A, then B, then C leaves A as reference and C as candidate, and the last request
	 * compares A with C.
	 */
	public static void select(PCGUI pcGUI, UUID pokemonId) {
		if (pcGUI == null || pokemonId == null) {
			return;
		}
		// A pick from a different PC screen starts over, so picks never mix across screens.
		if (activePc != pcGUI) {
			clear();
			activePc = pcGUI;
		}
		if (referenceId == null) {
			referenceId = pokemonId;
			candidateId = null;
			reference = null;
			candidate = null;
			waitingForReference = true;
			waitingForCandidate = false;
			feedbackTranslationKey = "";
			PcOrganizerDetailsPayload request = new PcOrganizerDetailsPayload();
			request.pokemonId = pokemonId;
			PcOrganizerNetworkBridge.sendToServer(request);
			return;
		}
		// Picking the reference again only sets a message; the current candidate and its pending
		// request stay as they are.
		if (referenceId.equals(pokemonId)) {
			feedbackTranslationKey = "text.cobblemon_qol_suite.pc_organizer.compare.message.same_pokemon";
			return;
		}
		candidateId = pokemonId;
		// Dropping the old candidate makes its panel show the placeholder until the new response
		// arrives.
		candidate = null;
		waitingForCandidate = true;
		feedbackTranslationKey = "";
		PcOrganizerComparisonPayload request = new PcOrganizerComparisonPayload();
		request.leftPokemonId = referenceId;
		request.rightPokemonId = pokemonId;
		PcOrganizerNetworkBridge.sendToServer(request);
	}

	/**
	 * True only while reference details are still pending for exactly this ID.
	 */
	public static boolean isWaitingForReference(UUID pokemonId) {
		return waitingForReference && referenceId != null && referenceId.equals(pokemonId);
	}

	/**
	 * Replies for an ID that is no longer the reference are ignored, for example after clear or a
	 * screen change.
	 */
	public static void applyReferenceDetails(PcOrganizerPokemonDetails details) {
		if (details == null || referenceId == null || !referenceId.equals(details.pokemonId)) {
			return;
		}
		reference = details;
		waitingForReference = false;
		feedbackTranslationKey = details.feedbackTranslationKey == null ? "" : details.feedbackTranslationKey;
	}

	public static void applyComparisonResponse(PcOrganizerComparisonResponsePayload response) {
		// A null response counts as a failure: waiting stops and the unavailable message is shown.
		if (response == null) {
			waitingForCandidate = false;
			feedbackTranslationKey = "text.cobblemon_qol_suite.pc_organizer.compare.message.unavailable";
			return;
		}
		// IDs are checked only when the response carries them, so a response whose right side is
		// missing still passes and clears the candidate.
		if (referenceId != null && response.left != null && response.left.pokemonId != null
				&& !referenceId.equals(response.left.pokemonId)) {
			return;
		}
		if (candidateId != null && response.right != null && response.right.pokemonId != null
				&& !candidateId.equals(response.right.pokemonId)) {
			return;
		}
		// The left side also refreshes the reference, so both panels show data from the same
		// reply.
		if (response.left != null && response.left.pokemonId != null) {
			reference = response.left;
		}
		// A right side without an ID is treated as absent, and the candidate panel falls back to
		// the placeholder.
		candidate = response.right != null && response.right.pokemonId != null ? response.right : null;
		waitingForCandidate = false;
		feedbackTranslationKey = response.feedbackTranslationKey == null ? "" : response.feedbackTranslationKey;
	}

	/**
	 * Only the left button (0) on the 12-by-12 close box is handled. A true return means the click
	 * was used and the overlay was cleared.
	 */
	public static boolean handleClick(PCGUI pcGUI, double mouseX, double mouseY, int button) {
		if (button != 0 || pcGUI == null || pcGUI != activePc || referenceId == null) {
			return false;
		}
		Bounds bounds = bounds(pcGUI);
		if (mouseX >= bounds.closeX && mouseX < bounds.closeX + 12 && mouseY >= bounds.closeY && mouseY < bounds.closeY + 12) {
			clear();
			return true;
		}
		return false;
	}

	/**
	 * Each panel gets the other panel's details so that its stat values can be coloured against
	 * them.
	 */
	public static void render(PCGUI pcGUI, class_332 guiGraphics) {
		if (pcGUI == null || guiGraphics == null || pcGUI != activePc || referenceId == null) {
			return;
		}
		Bounds bounds = bounds(pcGUI);
		class_4587 pose = guiGraphics.method_51448();
		// Pushed here and popped at the end so the z translation does not leak into later drawing.
		pose.method_22903();
		// Lift the overlay above the PC screen contents
		pose.method_22904(0D, 0D, 520D);
		renderPanel(guiGraphics, bounds.leftX, bounds.topY, bounds.width, bounds.height, reference, true,
				candidate, REFERENCE_ACCENT);
		renderPanel(guiGraphics, bounds.rightX, bounds.topY, bounds.width, bounds.height, candidate, false,
				reference, CANDIDATE_ACCENT);
		// Offset by 2 and 1 pixels to sit inside the 12-pixel hit box checked in handleClick.
		guiGraphics.method_51439(font(), class_2561.method_43470("×"), bounds.closeX + 2, bounds.closeY + 1, 0xFFE3E7EF, false);
		pose.method_22909();
	}

	/**
	 * Clears when the current screen is not a PC screen, or when it is a PC screen other than the
	 * active one; with nothing active, a PC screen leaves the state untouched.
	 */
	public static void onClientTick(class_310 minecraft) {
		if (minecraft != null && minecraft.field_1755 instanceof PCGUI pcGUI) {
			if (activePc != null && activePc != pcGUI) {
				clear();
			}
			return;
		}
		clear();
	}

	public static void clear() {
		activePc = null;
		referenceId = null;
		candidateId = null;
		reference = null;
		candidate = null;
		waitingForReference = false;
		waitingForCandidate = false;
		feedbackTranslationKey = "";
	}

	/**
	 * The layout uses fixed offsets from y: title at 6, model box from 17 to 62, name at 64, four
	 * info rows from 85, divider at 126, stat rows from 140 to 210, and moves from 221.
	 */
	private static void renderPanel(class_332 guiGraphics, int x, int y, int width, int height,
			PcOrganizerPokemonDetails details, boolean referencePanel, PcOrganizerPokemonDetails other, int accent) {
		drawPanel(guiGraphics, x, y, width, height, PANEL_FILL, BORDER, accent);
		class_327 font = font();
		class_2561 title = class_2561.method_43471(referencePanel
				? "text.cobblemon_qol_suite.pc_organizer.compare.reference"
				: "text.cobblemon_qol_suite.pc_organizer.compare.candidate");
		guiGraphics.method_51439(font, fit(title, width - 22), x + 8, y + 6, 0xFFECEFF5, false);

		int modelX = x + 8;
		int modelY = y + 17;
		int modelWidth = width - 16;
		guiGraphics.method_25294(modelX, modelY, modelX + modelWidth, modelY + MODEL_HEIGHT, MODEL_FILL);
		guiGraphics.method_49601(modelX, modelY, modelWidth, MODEL_HEIGHT, 0xFF303946);
		// Without valid details the reference panel shows loading only while its request is
		// pending; otherwise it shows the select-candidate text. The feedback message appears only
		// in a panel that has no details.
		if (!validDetails(details)) {
			class_2561 state = class_2561.method_43471(referencePanel && waitingForReference
					? "text.cobblemon_qol_suite.pc_organizer.compare.loading"
					: "text.cobblemon_qol_suite.pc_organizer.compare.select_candidate");
			guiGraphics.method_27534(font, fit(state, modelWidth - 12), x + width / 2, modelY + MODEL_HEIGHT / 2 - 4, 0xFFAEB8C8);
			if (!feedbackTranslationKey.isBlank()) {
				guiGraphics.method_27534(font, fit(class_2561.method_43471(feedbackTranslationKey), width - 12), x + width / 2, y + height - 12, 0xFFE6B3B3);
			}
			return;
		}

		// The two panels use opposite rotations, plus and minus 28.
		renderPokemon(guiGraphics, details, modelX, modelY, modelWidth, MODEL_HEIGHT, referencePanel ? 28F : -28F);
		int textY = y + 64;
		// A null or blank nickname falls back to the species.
		String name = details.nickname == null || details.nickname.isBlank() ? details.species : details.nickname;
		guiGraphics.method_27534(font, fit(class_2561.method_43470(name), width - 12), x + width / 2, textY, 0xFFFFFFFF);
		if (details.shiny) {
			guiGraphics.method_27534(font, class_2561.method_43471("text.cobblemon_qol_suite.pc_organizer.compare.shiny"), x + width / 2, textY + 10, 0xFF78E6FF);
		}

		int metaY = y + 85;
		drawMeta(guiGraphics, x + 7, metaY, width - 14, class_2561.method_43469("text.cobblemon_qol_suite.pc_organizer.compare.level", details.level));
		drawMeta(guiGraphics, x + 7, metaY + 10, width - 14, class_2561.method_43469("text.cobblemon_qol_suite.pc_organizer.compare.type", typeText(details)));
		drawMeta(guiGraphics, x + 7, metaY + 20, width - 14, class_2561.method_43469("text.cobblemon_qol_suite.pc_organizer.compare.ability", safe(details.ability)));
		drawMeta(guiGraphics, x + 7, metaY + 30, width - 14, class_2561.method_43469("text.cobblemon_qol_suite.pc_organizer.compare.nature", effectiveNature(details)));

		guiGraphics.method_25294(x + 7, y + 126, x + width - 7, y + 127, 0xFF353E4B);
		guiGraphics.method_51439(font, fit(class_2561.method_43471("text.cobblemon_qol_suite.pc_organizer.compare.stats"), width - 16), x + 8, y + 130, 0xFFDDE4EE, false);
		// With no other Pokémon each value is compared with itself, so it gets the neutral colour.
		renderStatRow(guiGraphics, x, y + 140, width, "HP", details.hp, other == null ? details.hp : other.hp);
		renderStatRow(guiGraphics, x, y + 150, width, "Atk", details.attack, other == null ? details.attack : other.attack);
		renderStatRow(guiGraphics, x, y + 160, width, "Def", details.defense, other == null ? details.defense : other.defense);
		renderStatRow(guiGraphics, x, y + 170, width, "SpA", details.specialAttack, other == null ? details.specialAttack : other.specialAttack);
		renderStatRow(guiGraphics, x, y + 180, width, "SpD", details.specialDefense, other == null ? details.specialDefense : other.specialDefense);
		renderStatRow(guiGraphics, x, y + 190, width, "Spe", details.speed, other == null ? details.speed : other.speed);
		renderStatRow(guiGraphics, x, y + 200, width, "IV", details.totalIv, other == null ? details.totalIv : other.totalIv);
		renderStatRow(guiGraphics, x, y + 210, width, "EV", details.totalEv, other == null ? details.totalEv : other.totalEv);

		guiGraphics.method_51439(font, fit(class_2561.method_43471("text.cobblemon_qol_suite.pc_organizer.compare.moves"), width - 16), x + 8, y + 221, 0xFFDDE4EE, false);
		// At most two moves, and only while a whole line fits above the bottom edge. At the
		// minimum height of 224 with a 9-pixel font, the first move ends at y+240, past y+222, so
		// no moves are drawn.
		List<String> moves = details.moves == null ? List.of() : details.moves;
		for (int index = 0; index < Math.min(2, moves.size()); index++) {
			int moveY = y + 231 + index * font.field_2000;
			if (moveY + font.field_2000 > y + height - 2) {
				break;
			}
			guiGraphics.method_51439(font, fit(class_2561.method_43470("- " + moves.get(index)), width - 14), x + 8, moveY, 0xFFBFC8D5, false);
		}
	}

	private static void renderStatRow(class_332 graphics, int x, int y, int width, String label, int value, int otherValue) {
		graphics.method_51439(font(), class_2561.method_43470(label), x + 8, y, 0xFF9FAABA, false);
		// Right-aligned 8 pixels from the panel edge by subtracting the text width.
		graphics.method_51439(font(), class_2561.method_43470(Integer.toString(value)), x + width - 8 - font().method_1727(Integer.toString(value)), y, valueColor(value, otherValue), false);
	}

	private static void drawMeta(class_332 graphics, int x, int y, int width, class_2561 line) {
		graphics.method_51439(font(), fit(line, width), x, y, 0xFFBFC8D5, false);
	}

	private static void renderPokemon(class_332 guiGraphics, PcOrganizerPokemonDetails details, int x, int y, int width, int height, float rotationY) {
		// A null speciesId, or one that yields no ID or a blank path, shows a text fallback in
		// place of the model.
		class_2960 speciesId = details.speciesId == null ? null : class_2960.method_12829(details.speciesId);
		if (speciesId == null || speciesId.method_12832().isBlank()) {
			guiGraphics.method_27534(font(), class_2561.method_43471("text.cobblemon_qol_suite.pc_organizer.compare.render_unavailable"), x + width / 2, y + height / 2 - 4, 0xFFA8B0BC);
			return;
		}
		List<String> aspects = details.aspects == null ? List.of() : details.aspects;
		// Adds the shiny aspect when the flag is set and no aspect already matches it (ignoring
		// case). Copying first leaves details.aspects unchanged.
		if (details.shiny && aspects.stream().noneMatch(aspect -> "shiny".equalsIgnoreCase(aspect))) {
			aspects = new ArrayList<>(aspects);
			aspects.add("shiny");
		}
		JeiPokemonModelRenderer.drawPokemon(guiGraphics, new JeiCatalogData.PokemonRef(speciesId, details.form, aspects),
				x, y, width, height, JeiPokemonModelRenderer.RenderContext.COMPARISON, rotationY);
	}

	/**
	 * A gradient body, a 2-pixel accent stripe on top, and 1-pixel borders on the left, right and
	 * bottom.
	 */
	private static void drawPanel(class_332 guiGraphics, int x, int y, int width, int height, int fill, int border, int accent) {
		guiGraphics.method_25296(x, y, x + width, y + height, fill, 0xF20D1117);
		guiGraphics.method_25294(x, y, x + width, y + 2, accent);
		guiGraphics.method_25294(x, y + height - 1, x + width, y + height, border);
		guiGraphics.method_25294(x, y, x + 1, y + height, border);
		guiGraphics.method_25294(x + width - 1, y, x + width, y + height, border);
	}

	/**
	 * Centres a 349-by-205 region and places the panels beside it. For a 640-by-360 screen:
	 * guiLeft 145, guiTop 77, sideSpace 137, width 137, height 250, leftX 3, rightX min(500, 501)
	 * = 500. desiredTop is 77 + (-45/2) = 55, so topY is 55, and the close box sits at (620, 60).
	 */
	private static Bounds bounds(PCGUI pcGUI) {
		int guiLeft = (pcGUI.field_22789 - 349) / 2;
		int guiTop = (pcGUI.field_22790 - 205) / 2;
		int sideSpace = Math.min(guiLeft - 8, pcGUI.field_22789 - guiLeft - 349 - 8);
		// Width never drops below 104, so on narrow screens the panels can overlap the central
		// region.
		int width = Math.min(PANEL_WIDTH, Math.max(104, sideSpace));
		// Height stays between 224 and 250 whatever the screen height.
		int height = Math.min(PANEL_HEIGHT, Math.max(224, pcGUI.field_22790 - 6));
		int leftX = Math.max(3, guiLeft - width - PANEL_GAP);
		int rightX = Math.min(pcGUI.field_22789 - width - 3, guiLeft + 349 + PANEL_GAP);
		int desiredTop = guiTop + (205 - height) / 2;
		int topY = Math.max(3, Math.min(desiredTop, pcGUI.field_22790 - height - 3));
		return new Bounds(leftX, rightX, topY, width, height, rightX + width - 17, topY + 5);
	}

	private static class_327 font() {
		return class_310.method_1551().field_1772;
	}

	/**
	 * Text that fits is returned as is. Otherwise the plain string is trimmed to the width minus
	 * the width of "..." (at least 8 pixels), then "..." is added, which drops the original
	 * styling. A null component becomes "-".
	 */
	private static class_2561 fit(class_2561 component, int width) {
		if (component == null) {
			return class_2561.method_43470("-");
		}
		if (font().method_27525(component) <= width) {
			return component;
		}
		int suffixWidth = font().method_1727("...");
		return class_2561.method_43470(font().method_27523(component.getString(), Math.max(8, width - suffixWidth)) + "...");
	}

	/**
	 * One colour when this value is higher, another when lower, and a neutral one when equal.
	 */
	private static int valueColor(int value, int other) {
		if (value > other) {
			return 0xFF9EE69E;
		}
		if (value < other) {
			return 0xFFE6A0A0;
		}
		return 0xFFE5E9F0;
	}

	/**
	 * A missing type becomes "-", so one missing type shows only the other, and two missing types
	 * show "-".
	 */
	private static String typeText(PcOrganizerPokemonDetails details) {
		String primary = safe(details.primaryType);
		String secondary = safe(details.secondaryType);
		if (primary.equals("-")) {
			return secondary;
		}
		if (secondary.equals("-")) {
			return primary;
		}
		return primary + " / " + secondary;
	}

	/**
	 * Prefers the effective nature and falls back to the base nature when it is absent.
	 */
	private static String effectiveNature(PcOrganizerPokemonDetails details) {
		String effective = safe(details.effectiveNature);
		return effective.equals("-") ? safe(details.nature) : effective;
	}

	/**
	 * Produces the "-" sentinel that typeText and effectiveNature test for.
	 */
	private static String safe(String value) {
		return value == null || value.isBlank() ? "-" : value;
	}

	/**
	 * Details without a pokemonId count as absent and are drawn as the placeholder.
	 */
	private static boolean validDetails(PcOrganizerPokemonDetails details) {
		return details != null && details.pokemonId != null;
	}

	/**
	 * Close-box coordinates are stored with the panel layout so that render and handleClick use
	 * the same position.
	 */
	private record Bounds(int leftX, int rightX, int topY, int width, int height, int closeX, int closeY) {
	}
}
