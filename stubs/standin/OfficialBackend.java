package standin;

import com.sun.net.httpserver.HttpServer;

/** The official back end's endpoints of the stand-in server. */
class OfficialBackend {
    static void register(HttpServer server) {
    }
}
