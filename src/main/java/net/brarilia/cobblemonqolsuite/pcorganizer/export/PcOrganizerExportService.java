/*
 * Builds a player's export from the cached PC snapshot. When a session id is given, the snapshot
 * is narrowed to the latest search's matches. It then renders CSV or JSON, checks the size and
 * only then makes the file name. Both failures return data with only the format and a feedback key
 * set, so callers check the key before the content.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.export;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;

import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerPayloadJson;
import net.brarilia.cobblemonqolsuite.pcorganizer.search.PcOrganizerSearchService;
import net.brarilia.cobblemonqolsuite.pcorganizer.search.PcOrganizerSearchSession;
import net.brarilia.cobblemonqolsuite.pcorganizer.storage.PcOrganizerPcPokemonView;
import net.brarilia.cobblemonqolsuite.pcorganizer.storage.PcOrganizerPcSnapshotCache;
import net.brarilia.cobblemonqolsuite.pcorganizer.util.PcOrganizerJson;
import net.minecraft.class_3222;

/**
 * Builds export files of the player's PC as CSV (one row per Pokémon) or JSON (the PC views).
 */
public final class PcOrganizerExportService {
	/**
	 * Column order must match the value order of each row built in csv.
	 */
	private static final String CSV_HEADER = "box,slot,species,nickname,form,level,shiny,gender,nature,ability,held_item,"
			+ "iv_hp,iv_attack,iv_defense,iv_special_attack,iv_special_defense,iv_speed,total_iv,ball,original_trainer,protected";

	private PcOrganizerExportService() {
	}

	/**
	 * A search session id that is no longer the player's latest search gives no file, only the
	 * stale_search feedback; so does content too large for the export packet.
	 */
	public static PcOrganizerExportData export(class_3222 player, PcOrganizerExportRequest request) {
		PcOrganizerExportData data = new PcOrganizerExportData();
		// A null request is treated as a whole-PC CSV export.
		data.format = request == null || request.format == null ? PcOrganizerExportFormat.CSV : request.format;
		List<PcOrganizerPcPokemonView> views = PcOrganizerPcSnapshotCache.snapshot(player).pokemon;
		if (request != null && request.searchSessionId != null) {
			PcOrganizerSearchSession session = PcOrganizerSearchService.session(player.method_5667(), request.searchSessionId);
			if (session == null) {
				data.feedbackTranslationKey = "text.cobblemon_qol_suite.pc_organizer.export.message.stale_search";
				return data;
			}
			// Indexing the snapshot by id lets the rows follow the search's order rather than PC
			// order.
			Map<UUID, PcOrganizerPcPokemonView> byId = views.stream().collect(Collectors.toMap(view -> view.pokemonId, Function.identity()));
			// Ids no longer present in the snapshot are dropped rather than failing the export.
			views = session.matchingPokemonIds.stream().map(byId::get).filter(view -> view != null).toList();
		}
		// JSON serializes the view list with the shared Gson instance, while CSV writes only the
		// header's columns.
		String content = data.format == PcOrganizerExportFormat.JSON ? PcOrganizerJson.GSON.toJson(views) : csv(views);
		// Leaves room for the rest of the payload within its character limit.
		if (content.length() > PcOrganizerPayloadJson.EXPORT_CHARS - 1024) {
			data.feedbackTranslationKey = "text.cobblemon_qol_suite.pc_organizer.export.message.too_large";
			return data;
		}
		data.content = content;
		data.fileName = PcOrganizerExportFileNames.create(player.method_5820(), data.format, LocalDateTime.now());
		return data;
	}

	private static String csv(List<PcOrganizerPcPokemonView> views) {
		StringBuilder builder = new StringBuilder(CSV_HEADER).append('\n');
		for (PcOrganizerPcPokemonView view : views) {
			// The nature column shows the effective nature and falls back to the plain nature when
			// that is blank.
			List<Object> row = new ArrayList<>(List.of(view.box, view.slot, view.speciesName, view.nickname, view.formName, view.level,
					view.shiny, view.gender, view.effectiveNature.isBlank() ? view.nature : view.effectiveNature, view.ability,
					view.heldItemName, view.ivHp, view.ivAttack, view.ivDefense, view.ivSpecialAttack, view.ivSpecialDefense,
					view.ivSpeed, view.totalIv, view.pokeBall, view.originalTrainerName, view.protectedPokemon));
			// Each value goes through String.valueOf, so a null field is written as the text null
			// and booleans as true or false.
			builder.append(row.stream().map(PcOrganizerExportService::cell).collect(Collectors.joining(","))).append('\n');
		}
		return builder.toString();
	}

	/**
	 * Quotes a cell holding a comma, quote or line break, doubling its quotes.
	 */
	private static String cell(Object value) {
		String text = String.valueOf(value);
		// (?s) lets the dot match line breaks, so a break anywhere still triggers quoting; a
		// nickname Mr, Mime is written as "Mr, Mime", and any quote inside is doubled.
		return text.matches("(?s).*[\",\\r\\n].*") ? "\"" + text.replace("\"", "\"\"") + "\"" : text;
	}
}
