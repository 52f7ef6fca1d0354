// Stand-in for Forge's event bus implementation: holds only what the mod calls.
package net.minecraftforge.eventbus;

import java.lang.invoke.SerializedLambda;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private record Entry(Class<?> type, EventPriority priority, Consumer<Object> call) {}

    private final List<Entry> listeners = new ArrayList<>();
    private final Set<Object> targets = Collections.newSetFromMap(new IdentityHashMap<>());

    @Override
    public void register(Object target) {
        if (!targets.add(target)) return;
        boolean statics = target instanceof Class;
        Class<?> cls = statics ? (Class<?>) target : target.getClass();
        for (Method m : cls.getMethods()) {
            SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
            // Forge rejects a @SubscribeEvent method unless it takes exactly one Event parameter,
            // but this stub checks nothing and takes the first parameter's type as the event type.
            if (sub == null || Modifier.isStatic(m.getModifiers()) != statics) continue;
            Object self = statics ? null : target;
            listeners.add(new Entry(m.getParameterTypes()[0], sub.priority(), e -> invoke(m, self, e)));
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Listener<T> listener) {
        listeners.add(new Entry(eventType(listener), EventPriority.NORMAL, e -> listener.accept((T) e)));
    }

    @Override
    public boolean post(Event event) {
        List<Entry> run = new ArrayList<>(listeners);
        run.sort(Comparator.comparing(Entry::priority));
        for (Entry l : run) {
            // Forge still passes a canceled event to listeners marked receiveCanceled, but this
            // stub stops at the first cancel for every listener.
            if (event.isCanceled()) break;
            if (l.type().isInstance(event)) l.call().accept(event);
        }
        return event.isCanceled();
    }

    private static void invoke(Method m, Object self, Object event) {
        try {
            m.invoke(self, event);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException r) throw r;
            if (e.getCause() instanceof Error r) throw r;
            throw new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    // The parameter type of a serializable lambda, e.g. "(Lpkg/SomeEvent;)V".
    private static Class<?> eventType(Object lambda) {
        try {
            Method w = lambda.getClass().getDeclaredMethod("writeReplace");
            w.setAccessible(true);
            String sig = ((SerializedLambda) w.invoke(lambda)).getInstantiatedMethodType();
            String name = sig.substring(2, sig.indexOf(';')).replace('/', '.');
            return Class.forName(name, false, lambda.getClass().getClassLoader());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("listener type not found: " + lambda, e);
        }
    }
}
