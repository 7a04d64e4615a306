/*
 * Checks the server's export: a request payload yields export data holding a file name and CSV
 * text with one header line and one row per PC Pokémon. It also checks how received file names are
 * cleaned before use.
 */
package net.brarilia.cobblemonqolsuite.pcorganizer.export;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerExportDataPayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.network.PcOrganizerExportRequestPayload;
import net.brarilia.cobblemonqolsuite.pcorganizer.storage.PcOrganizerTestGame;
import net.minecraft.class_2561;
import org.junit.jupiter.api.Test;

class PcOrganizerExportServiceTest {
	@Test
	void exportGivesCsvRowsUnderASafeFileName() {
		PcOrganizerTestGame game = new PcOrganizerTestGame();
		// The nickname holds a comma and double quotes, so the row must quote the field and double
		// the inner quotes.
		game.pokemon("Pikachu", 25, 1, 2).setNickname(class_2561.method_43470("Sparky, \"the\" mouse"));
		PcOrganizerExportData data = game.send(new PcOrganizerExportRequestPayload(), PcOrganizerExportDataPayload.class).data;
		// The name must be "pc_", the player name from method_5820, a group of 8 digits, a hyphen,
		// 6 digits and ".csv". The name is also the assertion message.
		assertTrue(data.fileName.matches("pc_" + game.player.method_5820() + "_\\d{8}-\\d{6}\\.csv"), data.fileName);
		assertEquals(2, data.content.lines().count());
		// The Pokémon at zero-based box 1, slot 2 is written as 2,3. The nickname becomes "Sparky,
		// ""the"" mouse" inside quotes.
		assertTrue(data.content.lines().toList().get(1).startsWith("2,3,cobblemon.species.pikachu.name,\"Sparky, \"\"the\"\" mouse\","), data.content);
		// Each of the six characters in "../../" becomes an underscore, which leaves "______evil"
		// plus the CSV extension.
		assertEquals("______evil.csv", PcOrganizerExportFileNames.sanitizeReceived("../../evil", PcOrganizerExportFormat.CSV));
		// A name made only of dots falls back to pc_export with the extension of the chosen
		// format.
		assertEquals("pc_export.json", PcOrganizerExportFileNames.sanitizeReceived("...", PcOrganizerExportFormat.JSON));
	}
}
