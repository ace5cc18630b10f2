package minovex.beatles.moneymanage;

import standin.server.StandInServer;

/** The stand-in server of the tests: one, on the port that app.api.base names (set by the pom). */
public final class TestServer {
    private static StandInServer server;

    private TestServer() {
    }

    public static synchronized StandInServer get() {
        if (server == null) {
            try {
                server = new StandInServer(Integer.getInteger("standin.port"));
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }
}
