/*
 * Hooks the mod into the Forge event bus. Server start builds a TeamManager and a GameManager that
 * shares it, hands both to GameEventHandler, and exposes them through static getters. Server stop
 * ends any running game and then saves the teams, and command registration adds /fadmin and
 * /force. The static managers stay null until the server has started.
 */
package de.midanex.fib;

import com.mojang.logging.LogUtils;

import de.midanex.fib.command.FAdminCommand;
import de.midanex.fib.command.ForceCommand;
import de.midanex.fib.game.GameEventHandler;
import de.midanex.fib.game.GameManager;
import de.midanex.fib.team.TeamManager;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

/**
 * ForceItemBattle entry point.
 *
 * <p>Registers game commands ({@code /fadmin}) and player commands ({@code /force}),
 * and wires the game/team managers to the server lifecycle.
 */
@Mod(ForceItemBattle.MODID)
public class ForceItemBattle {

    public static final String MODID = "forceitem";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Static so commands and handlers can reach the managers through the getters; each server
     * start replaces them.
     */
    private static GameManager gameManager;
    private static TeamManager teamManager;

    public ForceItemBattle(@SuppressWarnings("UnusedParameters") FMLJavaModLoadingContext context) {
        // Registering the instance routes the three @SubscribeEvent methods below; registering
        // GameEventHandler as a class hooks up only its static handlers.
        MinecraftForge.EVENT_BUS.register(this);
        MinecraftForge.EVENT_BUS.register(GameEventHandler.class);
    }

    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        teamManager = new TeamManager(event.getServer());
        // TeamManager must exist first because GameManager takes it in its constructor.
        gameManager = new GameManager(event.getServer(), teamManager);
        GameEventHandler.init(gameManager, teamManager);
        LOGGER.info("[ForceItemBattle] Initialized — {} teams loaded.",
                teamManager.getAllTeams().size());
    }

    @SubscribeEvent
    public void onServerStopping(ServerStoppingEvent event) {
        // The null checks cover a stop that comes before onServerStarting has run.
        if (gameManager != null) gameManager.stopGame(null);
        if (teamManager != null) teamManager.save();
        LOGGER.info("[ForceItemBattle] Server stopping — state saved.");
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        FAdminCommand.register(event.getDispatcher());
        ForceCommand.register(event.getDispatcher());
        LOGGER.info("[ForceItemBattle] Commands registered.");
    }

    public static GameManager getGameManager() {
        return gameManager;
    }

    public static TeamManager getTeamManager() {
        return teamManager;
    }
}
