// Stand-in for Minecraft's VertexConsumer (class_4588): takes vertices; each one is kept (position after the
// matrix, RGBA, light) in vertices.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class class_4588 {
    /** One vertex: where the matrix put it, its colour and light. */
    public static final class Vertex {
        public float x;
        public float y;
        public float z;
        public int red;
        public int green;
        public int blue;
        public int alpha;
        public int light;
    }

    public final List<Vertex> vertices = new ArrayList<>();

    /** vertex(matrix, x, y, z) */
    public class_4588 method_22918(Matrix4f matrix, float x, float y, float z) {
        Vector3f position = matrix.transformPosition(x, y, z, new Vector3f());
        Vertex vertex = new Vertex();
        vertex.x = position.x;
        vertex.y = position.y;
        vertex.z = position.z;
        vertices.add(vertex);
        return this;
    }

    /** color(r, g, b, a) */
    public class_4588 method_1336(int red, int green, int blue, int alpha) {
        Vertex vertex = vertices.getLast();
        vertex.red = red;
        vertex.green = green;
        vertex.blue = blue;
        vertex.alpha = alpha;
        return this;
    }

    /** light(packed) */
    public class_4588 method_60803(int light) {
        vertices.getLast().light = light;
        return this;
    }
}
