/*
 * Lists the two streak actions with their stored ids. byId maps an id back by scanning values()
 * with exact, case-sensitive matching.
 */
package net.brarilia.cobblemonqolsuite.tracker;

/**
 * The actions a streak can count. The id is stored in NBT and sent to the client as actionType.
 */
public enum StatisticStreakType {
    CAPTURE("capture"),
    KO("ko");

    private final String id;

    StatisticStreakType(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    /**
     * Returns null for a null, blank or unknown id.
     */
    public static StatisticStreakType byId(String id) {
        for (StatisticStreakType type : values()) {
            // The call runs on the constant's own id, so a null argument matches nothing instead
            // of throwing.
            if (type.id.equals(id)) {
                return type;
            }
        }
        return null;
    }
}
