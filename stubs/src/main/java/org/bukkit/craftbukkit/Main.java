// Stand-in for CraftBukkit's console: starts the stand-in 1.7.10 server and reads one console line
// at a time from standard input (see README.md):
//   join NAME | quit NAME | NAME: /LINE | /LINE | op NAME | perm NAME NODE | unperm NAME NODE
//   tab NAME: /LINE | stop
// Options: --plugins FOLDER (default plugins), --with Vault,PermissionsEx,GroupManager,bPermissions,Essentials
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_7_R4.CraftServer;
import org.bukkit.entity.Player;

public class Main {
    public static void main(String[] args) throws Exception {
        File plugins = new File("plugins");
        List<String> standIns = new ArrayList<>();
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--plugins"))
                plugins = new File(args[i + 1]);
            else if (args[i].equals("--with"))
                standIns.addAll(Arrays.asList(args[i + 1].split(",")));
        }
        plugins.mkdirs();
        CraftServer server = new CraftServer();
        Bukkit.setServer(server);
        CraftServer.print("console", "Starting the server: " + server.getVersion());
        server.loadPlugins(plugins, standIns);
        CraftServer.print("console", "Done");

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            try {
                run(server, line);
            } catch (Exception e) {
                e.printStackTrace(System.out);
            }
        }
        server.disablePlugins();
        CraftServer.print("console", "Stopped");
        System.exit(0);
    }

    private static void run(CraftServer server, String line) throws InterruptedException {
        String[] words = line.trim().split(" ");
        int colon = line.indexOf(": /");
        if (line.trim().isEmpty()) {
            return;
        } else if (line.startsWith("/")) {
            server.dispatchCommand(server.getConsoleSender(), line.substring(1));
        } else if (words[0].equals("join") && words.length == 2) {
            server.join(words[1]);
        } else if (words[0].equals("quit") && words.length == 2) {
            server.quit(words[1]);
        } else if (words[0].equals("op") && words.length == 2) {
            server.setOp(words[1], true);
        } else if ((words[0].equals("perm") || words[0].equals("unperm")) && words.length == 3) {
            server.setPermission(words[1], words[2], words[0].equals("perm") ? Boolean.TRUE : null);
        } else if (colon > 0) {
            boolean tab = line.startsWith("tab ");
            String name = line.substring(tab ? 4 : 0, colon);
            Player player = server.getPlayerExact(name);
            if (player == null)
                CraftServer.print("console", name + " is not online");
            else if (tab)
                server.tabComplete(player, line.substring(colon + 3));
            else
                server.dispatchCommand(player, line.substring(colon + 3));
        } else {
            CraftServer.print("console", "Unknown console line: " + line);
        }
    }
}
