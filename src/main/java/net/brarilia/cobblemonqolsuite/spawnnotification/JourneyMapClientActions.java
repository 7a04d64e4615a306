package net.brarilia.cobblemonqolsuite.spawnnotification;

/**
 * Client side of the JourneyMap chat link. JourneyMap itself opens its waypoint editor for
 * "/jm wpedit [name:..,x:..,y:..,z:..,dim:..]", so the link runs that command.
 */
public final class JourneyMapClientActions {
    private static final String WAYPOINT_EDIT_COMMAND = "/jm wpedit ";

    private JourneyMapClientActions() {
    }

    public static boolean isJourneyMapEnabled() {
        return JourneyMapChatDecorator.isJourneyMapClassPresent();
    }

    /**
     * An undecodable payload is passed on as it is, so JourneyMap reports it rather than the link
     * silently doing nothing.
     */
    public static String buildClientCommand(String encodedPayload) {
        JourneyMapLinkPayload payload = JourneyMapLinkPayload.decode(encodedPayload);
        return WAYPOINT_EDIT_COMMAND + (payload == null ? encodedPayload : payload.waypointPayload());
    }
}
