/*
 * Starts the stand-ins: a MongoDB wire-protocol server (mongo-java-server, in memory) for the GPS
 * collection xn_gps_locations, and the file service stand-in (FileServiceStub).
 * Ports: -Dmongo.port (27017) and -Dfile.port (18080).
 */
package stubs;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import org.slf4j.LoggerFactory;

public class Stubs {

    public static MongoServer startMongo(int port) {
        MongoServer server = new MongoServer(new MemoryBackend());
        server.bind("localhost", port);
        return server;
    }

    public static void main(String[] args) throws Exception {
        ((Logger) LoggerFactory.getLogger(Logger.ROOT_LOGGER_NAME)).setLevel(Level.INFO);
        startMongo(Integer.getInteger("mongo.port", 27017));
        FileServiceStub files = new FileServiceStub(Integer.getInteger("file.port", 18080));
        System.out.println("MongoDB stand-in on localhost:" + Integer.getInteger("mongo.port", 27017)
                + ", file service stand-in on http://localhost:" + files.port() + "/upload");
        Thread.currentThread().join();
    }
}
