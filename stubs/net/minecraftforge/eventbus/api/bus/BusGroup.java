// Stand-in for Forge's event bus: finds @SubscribeEvent methods and calls them for posted events.
package net.minecraftforge.eventbus.api.bus;

import net.minecraftforge.eventbus.api.listener.EventListener;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BusGroup {

    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Registers the static @SubscribeEvent methods of a Class, or the instance ones of an object.
     * Each listens to the events of its one parameter's type.
     */
    public Collection<EventListener> register(Object target) {
        boolean isClass = target instanceof Class<?>;
        Class<?> type = isClass ? (Class<?>) target : target.getClass();
        Object receiver = isClass ? null : target;
        List<EventListener> added = new ArrayList<>();
        for (Method method : type.getDeclaredMethods()) {
            if (!method.isAnnotationPresent(SubscribeEvent.class)) continue;
            if (Modifier.isStatic(method.getModifiers()) != isClass || method.getParameterCount() != 1) continue;
            method.setAccessible(true);
            added.add(new EventListener(method.getParameterTypes()[0], event -> invoke(method, receiver, event)));
        }
        listeners.addAll(added);
        return added;
    }

    /** Removes the listeners; safe while an event is being posted. */
    public void unregister(Collection<EventListener> toRemove) {
        listeners.removeAll(toRemove);
    }

    /** Removes every listener, as when the server shuts down. */
    public void dispose() {
        listeners.clear();
    }

    /** Calls every listener of the event's type, in the order they were registered. */
    public void post(Object event) {
        // Registration order only; Forge's bus also orders listeners by their declared priority.
        for (EventListener listener : listeners) {
            if (listener.eventType().isInstance(event)) listener.handler().accept(event);
        }
    }

    private static void invoke(Method method, Object receiver, Object event) {
        try {
            method.invoke(receiver, event);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException re) throw re;
            if (e.getCause() instanceof Error err) throw err;
            throw new IllegalStateException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
