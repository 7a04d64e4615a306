// Stand-in for Minecraft's ActionResult (class_1269): the outcome of an interaction.
package net.minecraft;

/**
 * Lacks CONSUME, which Minecraft's ActionResult also has.
 */
public enum class_1269 {
    /** SUCCESS */
    field_5812,
    /** PASS */
    field_5811,
    /** FAIL */
    field_5814
}
