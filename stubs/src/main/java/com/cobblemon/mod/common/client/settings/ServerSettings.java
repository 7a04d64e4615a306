// Stand-in for Cobblemon's ServerSettings: the server's settings the client was sent; labels show name and level.
package com.cobblemon.mod.common.client.settings;

public final class ServerSettings {
    public static final ServerSettings INSTANCE = new ServerSettings();

    private boolean displayEntityLevelLabel = true;
    private boolean displayEntityNameLabel = true;

    private ServerSettings() {
    }

    public boolean getDisplayEntityLevelLabel() {
        return displayEntityLevelLabel;
    }

    public void setDisplayEntityLevelLabel(boolean displayEntityLevelLabel) {
        this.displayEntityLevelLabel = displayEntityLevelLabel;
    }

    public boolean getDisplayEntityNameLabel() {
        return displayEntityNameLabel;
    }

    public void setDisplayEntityNameLabel(boolean displayEntityNameLabel) {
        this.displayEntityNameLabel = displayEntityNameLabel;
    }
}
