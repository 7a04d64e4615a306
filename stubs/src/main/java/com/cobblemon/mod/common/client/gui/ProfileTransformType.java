// Stand-in for Cobblemon's ProfileTransformType: which of a model's transforms a GUI drawing applies.
package com.cobblemon.mod.common.client.gui;

public enum ProfileTransformType {
    PROFILE
}
