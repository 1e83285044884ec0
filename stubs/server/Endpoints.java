package server;

/**
 * Part of the stand-in for the app's own back end (see StandInServer): one part's endpoints.
 * A class of this folder named *Endpoints that implements this is found and registered by Router.
 */
public interface Endpoints {
    void register(Router router, State state);
}
