// Stand-in for Fabric API's Event: listeners kept in registration order, called through one invoker.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.world.InteractionResult;

/**
 * Final and built directly here; Fabric's Event is abstract, made through EventFactory, and
 * supports phases.
 */
public final class Event<T> {

    private final List<T> listeners = new ArrayList<>();
    private final T invoker;

    /** The combiner builds the invoker over the live list of listeners. */
    public Event(Function<List<T>, T> combiner) { invoker = combiner.apply(listeners); }

    public void register(T listener) { listeners.add(listener); }

    public T invoker() { return invoker; }

    /** How the interaction callbacks combine: the first result that is not PASS, else PASS. */
    public static <T> InteractionResult firstResult(List<T> listeners, Function<T, InteractionResult> call) {
        for (T listener : listeners) {
            InteractionResult result = call.apply(listener);
            if (result != InteractionResult.PASS) return result;
        }
        return InteractionResult.PASS;
    }
}
