// Stand-in for Fabric Loader's Knot class loader: child-first over the launch class path. Every class but the JDK's,
// Mixin's and ASM's, Google's (gson), JUnit's and this launch package is defined here from its bytes after
// Mixin's transformer applied the mods' mixins to it. Resources come from the launch class path.
package net.fabricmc.loader.impl.launch;

import java.io.IOException;
import java.io.InputStream;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * loadClass checks the ABSENT prefixes first, then the parent-first prefixes. Every other name
 * goes through the per-name lock that registerAsParallelCapable allows: its bytes are read through
 * the parent, passed through the transformer, its package is defined on first use, and the class
 * is defined once.
 */
public final class MixinClassLoader extends ClassLoader {
    private static final String[] PARENT_FIRST = {"java.", "javax.", "jdk.", "sun.", "com.sun.", "org.spongepowered.",
            "org.objectweb.asm.", "com.google.", "org.junit.", "org.opentest4j.", "org.apiguardian.",
            MixinClassLoader.class.getPackageName() + "."};

    static {
        registerAsParallelCapable();
    }

    /** Package prefixes whose classes are not found (StandInLauncher.withoutClasses). */
    static final Set<String> ABSENT = ConcurrentHashMap.newKeySet();

    private final IMixinTransformer transformer;

    MixinClassLoader(ClassLoader parent, IMixinTransformer transformer) {
        super("stand-in-knot", parent);
        this.transformer = transformer;
    }

    static byte[] readClass(ClassLoader loader, String name) throws IOException {
        try (InputStream in = loader.getResourceAsStream(name.replace('.', '/') + ".class")) {
            return in == null ? null : in.readAllBytes();
        }
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        for (String prefix : ABSENT) {
            if (name.startsWith(prefix)) {
                throw new ClassNotFoundException(name);
            }
        }
        for (String prefix : PARENT_FIRST) {
            if (name.startsWith(prefix)) {
                return super.loadClass(name, resolve);
            }
        }
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded == null) {
                byte[] bytes;
                try {
                    bytes = readClass(getParent(), name);
                } catch (IOException exception) {
                    throw new ClassNotFoundException(name, exception);
                }
                if (bytes == null) {
                    throw new ClassNotFoundException(name);
                }
                bytes = transformer.transformClassBytes(name, name, bytes);
                int dot = name.lastIndexOf('.');
                if (dot > 0 && getDefinedPackage(name.substring(0, dot)) == null) {
                    definePackage(name.substring(0, dot), null, null, null, null, null, null, null);
                }
                loaded = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) {
                resolveClass(loaded);
            }
            return loaded;
        }
    }
}
