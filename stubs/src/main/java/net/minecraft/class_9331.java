// Stand-in for Minecraft's ComponentType (class_9331): the key of one kind of item stack data; its id is the one it
// is registered under in class_7923.field_49658.
package net.minecraft;

public final class class_9331<T> {
    @Override
    public String toString() {
        return String.valueOf(class_7923.field_49658.method_10221(this));
    }
}
