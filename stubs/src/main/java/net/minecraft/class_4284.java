// Stand-in for Minecraft's DataFixTypes (class_4284): the data-fixer kind a saved-data type names.
package net.minecraft;

public enum class_4284 {
    /** SAVED_DATA_COMMAND_STORAGE */
    field_45077
}
