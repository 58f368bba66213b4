// Stand-in of NeoForge (see README): a registry entry that is bound once its registry event ran.
package net.neoforged.neoforge.registries;

import net.minecraft.resources.Identifier;

public class DeferredHolder<R, T extends R> {
    private final Identifier id;
    private T value;

    DeferredHolder(Identifier id) {
        this.id = id;
    }

    public Identifier getId() {
        return id;
    }

    public T get() {
        if (value == null) {
            throw new IllegalStateException("Registry entry " + id + " is not bound yet");
        }
        return value;
    }

    void bind(T value) {
        this.value = value;
    }
}
