// Stand-in for Minecraft's ShaderProgram (class_5944): a core shader read from
// assets/minecraft/shaders/core/<name>.json and the vertex and fragment programs it names.
package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class class_5944 implements AutoCloseable {
    private final String name;
    private final class_293 format;
    private boolean closed;

    public class_5944(class_3300 resources, String name, class_293 format) throws IOException {
        this.name = name;
        this.format = format;
        JsonObject definition = read(resources, "shaders/core/" + name + ".json");
        // This only checks that both program files exist; nothing is compiled and no uniforms or
        // samplers are read, as Minecraft's ShaderProgram does.
        for (String program : new String[] {"vertex", "fragment"}) {
            String file = definition.get(program).getAsString();
            String extension = program.equals("vertex") ? ".vsh" : ".fsh";
            if (resources.method_14486(id(file, "shaders/core/", extension)).isEmpty()) {
                throw new IOException("Missing " + program + " program " + file);
            }
        }
    }

    private static class_2960 id(String file, String folder, String extension) {
        int colon = file.indexOf(':');
        String namespace = colon < 0 ? "minecraft" : file.substring(0, colon);
        return class_2960.method_60655(namespace, folder + file.substring(colon + 1) + extension);
    }

    private static JsonObject read(class_3300 resources, String path) throws IOException {
        class_3298 resource = resources.method_14486(class_2960.method_60655("minecraft", path))
                .orElseThrow(() -> new IOException("Missing shader " + path));
        try (InputStream in = resource.method_14482()) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    public String getName() {
        return name;
    }

    public class_293 getFormat() {
        return format;
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        // This only sets the flag, while Minecraft's close also deletes the GL program.
        closed = true;
    }
}
