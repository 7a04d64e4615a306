// Stand-in for Cobblemon's CobblemonConfig: the settings read here.
package com.cobblemon.mod.common.config;

public class CobblemonConfig {
    private boolean displayEntityLabelsWhenCrouchingOnly;

    public boolean getDisplayEntityLabelsWhenCrouchingOnly() {
        return displayEntityLabelsWhenCrouchingOnly;
    }

    public void setDisplayEntityLabelsWhenCrouchingOnly(boolean displayEntityLabelsWhenCrouchingOnly) {
        this.displayEntityLabelsWhenCrouchingOnly = displayEntityLabelsWhenCrouchingOnly;
    }
}
