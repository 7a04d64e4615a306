/*
 * Carries the details of one spawn for notifications: the species data and stat summaries, the
 * position and game time, the nearest player, and an optional capturing player. The helper methods
 * format the coordinates in three styles, and capturedBy produces a copy that marks the spawn as
 * captured.
 */
package net.brarilia.cobblemonqolsuite.spawnnotification;

import net.minecraft.class_2960;

public record SpawnNotificationContext(
    SpawnNotificationProfile profile,
    String speciesId,
    String pokemonName,
    Integer nationalDexNumber,
    String biomeName,
    Integer level,
    String ivSummary,
    String evSummary,
    String natureName,
    String abilityName,
    String genderName,
    String nearestPlayerName,
    class_2960 dimensionId,
    String dimensionName,
    int x,
    int y,
    int z,
    long gameTime,
    String capturedByPlayerName) {
  /**
   * Counts as present only when the name is not blank.
   */
  public boolean hasNearestPlayer() {
    return nearestPlayerName != null && !nearestPlayerName.isBlank();
  }

  /**
   * A blank or null capturer means a spawn announcement, so calling capturedBy with a blank name
   * still gives a non-capture context.
   */
  public boolean isCaptureAnnouncement() {
    return capturedByPlayerName != null && !capturedByPlayerName.isBlank();
  }

  /**
   * For x=10, y=64 and z=-5, this gives "10, 64, -5"; the detailed form gives "X: 10, Y: 64, Z:
   * -5" and the tuple form gives "(10, 64, -5)".
   */
  public String coordinatesCompact() {
    return x + ", " + y + ", " + z;
  }

  /**
   * Returns a new record with every other component copied and only the game time and capturer
   * replaced; the original record is unchanged.
   */
  public SpawnNotificationContext capturedBy(String playerName, long gameTime) {
    return new SpawnNotificationContext(
        profile,
        speciesId,
        pokemonName,
        nationalDexNumber,
        biomeName,
        level,
        ivSummary,
        evSummary,
        natureName,
        abilityName,
        genderName,
        nearestPlayerName,
        dimensionId,
        dimensionName,
        x,
        y,
        z,
        gameTime,
        playerName);
  }

  public String coordinatesDetailed() {
    return "X: " + x + ", Y: " + y + ", Z: " + z;
  }

  public String coordinatesTuple() {
    return "(" + x + ", " + y + ", " + z + ")";
  }
}
