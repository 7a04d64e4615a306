// Stand-in for Minecraft's CustomPayload (class_8710): a mod packet, known by the id of its type.
package net.minecraft;

public interface class_8710 {
    /** getId: the payload's type. */
    class_9154<? extends class_8710> method_56479();

    /** CustomPayload.Id: the identifier a payload type is registered and sent under. */
    record class_9154<T extends class_8710>(class_2960 id) {
    }
}
