// Stand-in for Forge's event bus: one registered listener.
package net.minecraftforge.eventbus.api.listener;

import java.util.function.Consumer;

public record EventListener(Class<?> eventType, Consumer<Object> handler) {}
