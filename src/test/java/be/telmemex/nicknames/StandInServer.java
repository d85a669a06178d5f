/*
 * Prepares a server folder holding a copy of the plugin jar named by the plugin.jar property. It
 * then runs the server jar named by server.jar as a child process against that folder and returns
 * everything it printed. Tests call write before run and read or dataFile after it. write and read
 * resolve names under plugins/, while dataFile also adds Nicknames/. Each run starts a new
 * process, so several runs on one instance share only the files on disk. assertHas and assertLacks
 * search the output as plain substrings and show the whole output when they fail.
 */
package be.telmemex.nicknames;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runs the stand-in server from stubs/ with the packaged plugin jar in a folder of its own, feeds
 * it console lines and returns all it printed.
 */
class StandInServer {

    final File folder;
    final File plugins;
    private final List<String> options = new ArrayList<>();

    /**
     * Options such as --with Essentials are kept and added after --plugins on every run. The jar
     * copy replaces any earlier one, so building a second server in the same folder works.
     */
    StandInServer(File folder, String... options) throws IOException {
        this.folder = folder;
        this.plugins = new File(folder, "plugins");
        this.options.addAll(Arrays.asList(options));
        plugins.mkdirs();
        Files.copy(new File(System.getProperty("plugin.jar")).toPath(), new File(plugins, "nicknames.jar").toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    File dataFile(String name) {
        return new File(plugins, "Nicknames/" + name);
    }

    void write(String name, String text) throws IOException {
        File file = new File(plugins, name);
        // Creates missing parent folders, so a path like Essentials/userdata/alice.yml works in an
        // empty folder; an existing file is overwritten.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    String read(String name) throws IOException {
        // Throws an IOException if the file does not exist, for example when the server never
        // wrote it.
        return new String(Files.readAllBytes(new File(plugins, name).toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Starts the server, types the lines and "stop", and returns the output once it has exited.
     */
    String run(String... lines) throws Exception {
        List<String> command = new ArrayList<>(Arrays.asList("java", "-jar", System.getProperty("server.jar"), "--plugins", plugins.getPath()));
        command.addAll(options);
        // stderr is merged into stdout, so log lines and errors end up in the one returned string;
        // the process runs in the test's folder.
        Process process = new ProcessBuilder(command).directory(folder).redirectErrorStream(true).start();
        // Closing stdin after stop gives the server end of input once every line is sent.
        try (OutputStream in = process.getOutputStream()) {
            for (String line : lines)
                in.write((line + "\n").getBytes(StandardCharsets.UTF_8));
            in.write("stop\n".getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream stream = process.getInputStream()) {
            byte[] buffer = new byte[8192];
            int read;
            // Reads until the process closes its output, which normally happens on exit.
            while ((read = stream.read(buffer)) > 0)
                out.write(buffer, 0, read);
        }
        // The output is already complete here; the wait only limits shutdown to 60 seconds before
        // the process is killed.
        if (!process.waitFor(60, TimeUnit.SECONDS))
            process.destroyForcibly();
        return out.toString("UTF-8");
    }

    static void assertHas(String output, String... texts) {
        // Each text only has to occur somewhere; the order of the texts is not checked.
        for (String text : texts) {
            if (!output.contains(text))
                throw new AssertionError("Missing: " + text + "\n--- output ---\n" + output);
        }
    }

    static void assertLacks(String output, String... texts) {
        // Fails on the first text that is found.
        for (String text : texts) {
            if (output.contains(text))
                throw new AssertionError("Unexpected: " + text + "\n--- output ---\n" + output);
        }
    }
}
