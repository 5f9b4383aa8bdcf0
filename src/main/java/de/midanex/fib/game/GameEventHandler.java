/*
 * Forge event listeners that pass server events to a shared GameManager and TeamManager kept in
 * static fields, which init sets. Every handler returns early while no game has been supplied. The
 * server tick drives the game clock, and lobby-time ticks freeze the horizontal movement of team
 * members. While a round runs, tab names show each team's current challenge and right-clicking the
 * skip barrier spends a skip. A placed barrier is removed and the skip item is given again, and a
 * joining team member is given the skip item again.
 */
package de.midanex.fib.game;

import de.midanex.fib.team.FibTeam;
import de.midanex.fib.team.TeamManager;

import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.Result;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;
import net.minecraftforge.fml.LogicalSide;

public class GameEventHandler {

    private static GameManager game;
    private static TeamManager teams;

    public static void init(GameManager gm, TeamManager tm) {
        game = gm;
        teams = tm;
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent.Post event) {
        if (game == null) return;
        game.tick();
    }

    @SubscribeEvent
    public static void onLivingUpdate(LivingEvent.LivingTickEvent event) {
        if (game == null || !game.isLobby()) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Players whose command source has gamemaster-level permission are exempt from the lobby
        // freeze.
        if (player.createCommandSourceStack().permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER)) return;

        Optional<FibTeam> opt = teams.getTeamOf(player);
        if (opt.isEmpty()) return;

        Vec3 motion = player.getDeltaMovement();

        // Only X and Z are cleared, so jumping and falling still work; e.g. motion (0.1, -0.08, 0)
        // becomes (0, -0.08, 0), while drift of 0.005 or less per axis is left alone.
        if (Math.abs(motion.x) > 0.005 || Math.abs(motion.z) > 0.005) {
            player.setDeltaMovement(0, motion.y, 0);
        }
    }

    @SubscribeEvent
    public static void onTabListName(PlayerEvent.TabListNameFormat event) {
        if (game == null || !game.isRunning()) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        Optional<FibTeam> opt = teams.getTeamOf(player);
        if (opt.isEmpty()) return;

        FibTeam team = opt.get();
        // A team with no current challenge shows "[none]" after the player name.
        String item = team.hasChallenge()
                ? team.getCurrentChallenge().getHoverName().getString()
                : "none";

        event.setDisplayName(Component.literal(player.getName().getString() + " " + team.getColor() + "[" + item + "]"));
    }

    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        tryUseSkip(event);
    }

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        tryUseSkip(event);
        // tryUseSkip sets SUCCESS only for a recognised skip item; both uses are then denied, so
        // neither the clicked block's interaction nor the barrier's own use goes ahead.
        if (event.getCancellationResult() == InteractionResult.SUCCESS) {
            event.setUseBlock(Result.DENY);
            event.setUseItem(Result.DENY);
        }
    }

    private static void tryUseSkip(PlayerInteractEvent event) {
        if (game == null || !game.isRunning()) return;
        // Right-click events fire on both logical sides; only the server side changes game state.
        if (event.getSide() != LogicalSide.SERVER) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        ItemStack held = event.getItemStack();
        // The cheap item check runs before isSkipItem, which also reads the custom name.
        if (held.isEmpty() || held.getItem() != Items.BARRIER) return;
        if (!game.isSkipItem(held)) return;

        // Set before useSkip so the click counts as handled even when the skip is refused (no
        // team, no challenge, no skips left).
        event.setCancellationResult(InteractionResult.SUCCESS);

        // The item is issued again after a successful skip; giveSkipItem leaves it out once the
        // team's skips reach zero.
        if (game.useSkip(player)) {
            game.giveSkipItem(player);
        }
    }

    @SubscribeEvent
    public static void onBarrierPlaced(BlockEvent.EntityPlaceEvent event) {
        if (game == null || !game.isRunning()) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!event.getPlacedBlock().is(Blocks.BARRIER)) return;

        // Any barrier placed during a round is replaced with air (flag 3 updates neighbours and
        // clients), and the skip item is rebuilt in slot 8.
        event.getLevel().setBlock(event.getPos(), Blocks.AIR.defaultBlockState(), 3);
        game.giveSkipItem(player);
    }

    @SubscribeEvent
    public static void onPlayerJoin(PlayerEvent.PlayerLoggedInEvent event) {
        if (game == null || !game.isRunning()) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        Optional<FibTeam> opt = teams.getTeamOf(player);
        if (opt.isEmpty()) return;

        game.giveSkipItem(player);
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (game == null || !game.isRunning()) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        game.onPlayerRespawn(player);
    }
}
