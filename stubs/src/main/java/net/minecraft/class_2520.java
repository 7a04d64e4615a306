// Stand-in for Minecraft's NbtElement (class_2520): any NBT value, known by its type id.
package net.minecraft;

public interface class_2520 {
    /** getType: 1 byte, 2 short, 3 int, 4 long, 5 float, 6 double, 8 string, 9 list, 10 compound, 11 int array. */
    byte method_10711();
}
