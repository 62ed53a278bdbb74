package standin;

import com.sun.net.httpserver.HttpServer;

/** The merge layer's back end: account auth, orders, pay URL, debug pay, cashier, order query. */
class MergeBackend {
    static void register(HttpServer server) {
    }
}
