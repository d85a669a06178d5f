package be.telmemex.nicknames;

import static be.telmemex.nicknames.StandInServer.assertHas;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The command library's argument types, through ArgumentsTestPlugin, which ships in a jar of its
 * own with the library and language files taken from the packaged plugin.
 */
public class ArgumentsIT {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * server.plugins gives the folder the jar goes in, so the server object comes first; the jar
     * is written and closed before the caller's run.
     */
    private StandInServer serverWithTestPlugin() throws Exception {
        StandInServer server = new StandInServer(folder.getRoot());
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(new File(server.plugins, "args.jar")));
             JarFile plugin = new JarFile(System.getProperty("plugin.jar"))) {
            out.putNextEntry(new JarEntry("plugin.yml"));
            // main names ArgumentsTestPlugin and commands declares args, so the server routes
            // /args to that class.
            out.write("name: Args\nversion: '1'\nmain: be.telmemex.nicknames.ArgumentsTestPlugin\ncommands:\n  args: {}\n".getBytes(StandardCharsets.UTF_8));
            for (Enumeration<JarEntry> entries = plugin.entries(); entries.hasMoreElements(); ) {
                JarEntry entry = entries.nextElement();
                // Only files under the library package and the lang folder are copied, so none of
                // the nickname plugin's own classes or its plugin.yml enter this jar; directory
                // entries are skipped.
                if (!entry.isDirectory() && (entry.getName().startsWith("be/telmemex/core/") || entry.getName().startsWith("lang/"))) {
                    out.putNextEntry(new JarEntry(entry.getName()));
                    out.write(plugin.getInputStream(entry).readAllBytes());
                }
            }
            // The code source of the compiled test class is the test classes folder, the root the
            // class files are read from below.
            File classes = new File(ArgumentsTestPlugin.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            // The prefix match also takes the class files of types nested in ArgumentsTestPlugin,
            // such as its anonymous command.
            for (File file : new File(classes, "be/telmemex/nicknames").listFiles((dir, name) -> name.startsWith("ArgumentsTestPlugin"))) {
                out.putNextEntry(new JarEntry("be/telmemex/nicknames/" + file.getName()));
                out.write(Files.readAllBytes(file.toPath()));
            }
        }
        return server;
    }

    @Test
    public void eachTypeParsesItsInput() throws Exception {
        // Alice's line fills each argument: word hello, mode FAST, count 7, level 3, target bob,
        // where #me:above, item 50, rest the last three words. The console line gives coordinates
        // and torch, and Alice's last line adds a world name.
        String out = serverWithTestPlugin().run("join Alice", "join Bob", "Alice: /args all hello FAST 7 3 bob #me:above 50 and the rest",
                "/args all hi slow -2 5 Alice 10 20 30 torch done", "Alice: /args all hi slow -2 5 Alice 10 20 30 world torch done");
        // Output shows FAST read as fast, bob resolved to Bob, #me:above as a point above Alice,
        // the console's coordinates placed in world, and torch giving the same item id that 50
        // gave.
        assertHas(out, "[Alice] > PacketPlayOutChat: parsed hello fast 7 3 Bob Location{world=world,x=0.5,y=66.0,z=0.5} 50 [and, the, rest]",
                "[console] parsed hi slow -2 5 Alice Location{world=world,x=10.0,y=20.0,z=30.0} 50 [done]",
                "[Alice] > PacketPlayOutChat: parsed hi slow -2 5 Alice Location{world=world,x=10.0,y=20.0,z=30.0} 50 [done]");
    }

    @Test
    public void eachTypeReportsWhatItCannotParse() throws Exception {
        // The first line has a bad value in each argument after word, and the expected output
        // holds an error for each, so all are reported together. The console line ends in the
        // usage text, and the last line fails on the malformed location #:.
        String out = serverWithTestPlugin().run("join Alice", "Alice: /args all hi medium x 9 Nobody 1 2 z dirt", "/args all hi fast 1 0 #me #me 1",
                "Alice: /args all hi fast 1 2 Alice #: torch done");
        assertHas(out, "<mode> [&eDoes not match any of the following: mode, mode, fast, slow&r]",
                "<count> [&eArgument is not a number (x)&r]", "<level> [&eArgument is bigger than 5 (9)&r]",
                "<target> [&ePlayer not found (Nobody)&r]", "<where> [&eEncountered an issue with this argument. (1 2 z)&r]",
                "<where> [&eEncountered an issue with this argument. (#: torch done)&r]",
                "<item> [&e'dirt' is not an item&r]", "[console] &a/args all <word> <mode> <count>&c&l <level>&l <target>&l <where>&a <item>&c&l <rest>");
    }

    @Test
    public void eachTypeCompletesTheLastWord() throws Exception {
        // Each tab line completes its last word; the expected completions include the subcommand,
        // a mode, numbers, a player name and a location keyword.
        String out = serverWithTestPlugin().run("join Alice", "tab Alice: /args a", "tab Alice: /args all x s", "tab Alice: /args all x fast 4",
                "tab Alice: /args all x fast 4 3", "tab Alice: /args all x fast 4 3 al", "tab Alice: /args all x fast 4 3 Alice #me:b");
        assertHas(out, "[Alice] tab: all", "[Alice] tab: slow", "[Alice] tab: 5", "[Alice] tab: 4", "[Alice] tab: Alice", "[Alice] tab: #me:below");
    }
}
