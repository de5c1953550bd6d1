/*
 * Holds what each result listener needs to answer Lua later: the dispatcher that queues work for
 * the Lua runtime and the registry reference of the Lua function.
 */
package plugin.gameNetwork;

import com.ansca.corona.CoronaRuntimeTaskDispatcher;

/**
 * Base of the listeners that report a Play Games result to a Lua listener.
 */
public abstract class Listener {
    protected CoronaRuntimeTaskDispatcher fDispatcher;
    /**
     * Lua registry reference to the listener. A negative value means no Lua listener was given.
     */
    protected int fListener;

    public Listener(CoronaRuntimeTaskDispatcher dispatcher, int listener){
        fDispatcher = dispatcher;
        fListener = listener;
    }
}
