package standin;

import com.sun.net.httpserver.HttpServer;

/** The fusion back end's endpoints of the stand-in server. */
class FusionBackend {
    static void register(HttpServer server) {
    }
}
