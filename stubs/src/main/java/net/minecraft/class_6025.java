// Stand-in for Minecraft's Tameable (class_6025): an entity that can have an owner.
package net.minecraft;

import java.util.UUID;

public interface class_6025 {
    /** getOwnerUuid */
    UUID method_6139();
}
