/*
 * Drives the plug-in through the Server stub's console and matches everything printed, followed by
 * config.yml, as one string; setting server to null makes the next run start a new Server that
 * rereads the saved file.
 */
package pelvira.simplerandomteleport;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import org.bukkit.Server;
import org.junit.Test;

public class SimpleRandomTeleportTest {
    /**
     * The nanoTime suffix gives each test its own folder, so config.yml starts absent.
     */
    private final Path folder = Path.of("target/plugins" + System.nanoTime());
    private final Path config = folder.resolve("SimpleRandomTeleport/config.yml");
    /**
     * Never cleared, so each result holds all output since the test began.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;

    // What the console lines printed, then config.yml.
    private String run(String... lines) throws Exception {
        System.setOut(new PrintStream(out, true));
        server = server == null ? new Server(folder) : server;
        for (String line : lines) {
            server.console(line);
        }
        return out + Files.readString(config);
    }

    @Test
    public void operatorWithEditedConfig() throws Exception {
        assertTrue(run("stop").equals("cdtime: 60\ndelay: 3\narea: 10000\nworld: playersWorld\n"));
        Files.writeString(config, "cdtime: 60\ndelay: 3\narea: 2\nworld: world_nether\n");
        server = null;
        run("join bob", "op bob");
        for (int i = 0; i < 20; i++) {
            run("bob rtp", "wait 1");
        }
        // The \\2 backreference forces z to equal x, and 71 is the stub World's land height.
        assertTrue(run().matches("(\\[bob in world_nether] You have been teleported to (\\d) 71 \\2\n){20}cdtime(?s).*"));
    }

    @Test
    public void playerRtp() throws Exception {
        assertTrue(run("rtp", "join alice", "alice rtp", "move alice", "wait 4", "alice rtp", "wait 2").matches(
                "Only players can use this command\n.*wait 3 .*\n.*You moved, please try again\n.*wait 3 .*\ncd(?s).*"));
        assertTrue(run("wait 2", "alice rtp", "wait 4").matches("(?s).*to \\d{1,4} 71 \\d{1,4}\n.*must wait 56 .*"));
    }

    @Test
    public void cooldownKeptWhileAway() throws Exception {
        // 53 fits a 60-second cooldown counted from the teleport at 3 s to the quit at 10 s, with
        // the 60 s spent away not counted.
        assertTrue(run("join alice", "alice rtp", "wait 10", "quit alice", "wait 60").endsWith(".cd: 53\n"));
        assertTrue(run("join alice").endsWith("playersWorld\n"));
        assertTrue(run("alice rtp", "wait 4", "wait 50", "alice rtp", "wait 4").matches("(?s).*must wait 50 .*teleported.*"));
    }
}
