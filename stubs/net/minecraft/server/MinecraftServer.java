// Stand-in for the Minecraft server: its directory, players, world and commands; what players see is printed.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.PrintStream;
import java.nio.file.Path;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;

public class MinecraftServer {

    private final Path serverDirectory;
    private final PrintStream out;
    private final PlayerList playerList = new PlayerList(this);
    private final Level overworld = new Level();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public MinecraftServer(Path serverDirectory, PrintStream out) {
        this.serverDirectory = serverDirectory;
        this.out = out;
    }

    public Path getServerDirectory() { return serverDirectory; }
    public PlayerList getPlayerList() { return playerList; }
    public Level overworld() { return overworld; }
    public CommandDispatcher<CommandSourceStack> getCommandDispatcher() { return dispatcher; }

    /** The console: every permission, and not a player. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, null, "console", new PermissionSet(4));
    }

    /** Runs a command (without its slash); a syntax error goes to whoever typed it. */
    public void performCommand(CommandSourceStack source, String command) {
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
        }
    }

    /** Prints one line of output, the § colour codes left out. */
    public void log(String line) {
        out.println(line.replaceAll("\u00A7.", ""));
    }
}
