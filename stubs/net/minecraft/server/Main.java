// Stand-in for the Minecraft dedicated server's start and console: loads the @Mod class as Forge does,
// then reads console lines that let an admin and players play (see the README for the words).
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.Result;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public final class Main {

    private final MinecraftServer server;
    private final PrintStream out;

    /** Starts a server in the directory and loads the mod class as Forge does. */
    public Main(String modClass, Path directory, PrintStream out) throws ReflectiveOperationException, IOException {
        this.out = out;
        this.server = new MinecraftServer(directory, out);
        // Only this one named class is loaded, whereas Forge finds every mod through the mods.toml
        // files of the mod jars.
        Class<?> mod = Class.forName(modClass);
        String modId = mod.getAnnotation(Mod.class).value();
        if (!declared(modId)) throw new IllegalStateException("No META-INF/mods.toml declares the mod id " + modId);
        mod.getConstructor(FMLJavaModLoadingContext.class).newInstance(new FMLJavaModLoadingContext());
        // Commands are registered once here; Forge posts RegisterCommandsEvent again when server
        // resources are reloaded.
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommandDispatcher()));
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(server));
    }

    /** java net.minecraft.server.Main MOD_CLASS [SERVER_DIRECTORY]: console lines from standard input. */
    public static void main(String[] args) throws Exception {
        Main main = new Main(args[0], Path.of(args.length > 1 ? args[1] : "run"), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            main.execute(line);
        }
        main.stop();
    }

    /** Posts ServerStoppingEvent; the bus is emptied, as the server's end would. */
    public void stop() {
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent());
        MinecraftForge.EVENT_BUS.dispose();
    }

    private static boolean declared(String modId) throws IOException {
        for (URL url : Collections.list(Main.class.getClassLoader().getResources("META-INF/mods.toml"))) {
            try (InputStream in = url.openStream()) {
                String toml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                if (toml.matches("(?s).*modId\\s*=\\s*\"" + modId + "\".*")) return true;
            }
        }
        return false;
    }

    // ─── Console ─────────────────────────────────────────────────────────────

    /** Runs one console line; a bad one gets a one-line error and the server goes on. */
    public void execute(String line) {
        String[] w = line.trim().split("\\s+");
        if (line.isBlank()) return;
        try {
            if (w[0].startsWith("/")) {
                server.performCommand(server.createCommandSourceStack(), line.trim().substring(1));
                return;
            }
            switch (w[0]) {
                case "join" -> join(w[1], w.length > 2 && w[2].equals("op"));
                case "tick" -> { for (int i = w.length > 1 ? Integer.parseInt(w[1]) : 1; i > 0; i--) tick(); }
                case "give" -> player(w[1]).addItem(new ItemStack(BuiltInRegistries.ITEM.getOptional(Identifier.parse(w[2]))
                        .orElseThrow(() -> new IllegalArgumentException("no item " + w[2])), w.length > 3 ? Integer.parseInt(w[3]) : 1));
                case "click" -> click(player(w[1]), Integer.parseInt(w[2]));
                case "use" -> use(player(w[1]), Integer.parseInt(w[2]), w.length > 3 && w[3].equals("block"));
                case "move" -> player(w[1]).setDeltaMovement(Double.parseDouble(w[2]), 0, Double.parseDouble(w[3]));
                case "respawn" -> respawn(player(w[1]));
                case "show" -> show(player(w[1]));
                default -> {
                    if (w.length < 2 || !w[1].startsWith("/")) throw new IllegalArgumentException("unknown console word " + w[0]);
                    ServerPlayer player = player(w[0]);
                    server.performCommand(player.createCommandSourceStack(), line.trim().substring(w[0].length()).trim().substring(1));
                }
            }
        } catch (IndexOutOfBoundsException e) {
            out.println("error: too few words: " + line.trim());
        } catch (IllegalArgumentException e) {
            out.println("error: " + e.getMessage());
        }
    }

    private ServerPlayer player(String name) {
        ServerPlayer player = server.getPlayerList().getPlayerByName(name);
        if (player == null) throw new IllegalArgumentException("no player " + name + " online");
        return player;
    }

    private void join(String name, boolean op) {
        if (server.getPlayerList().getPlayerByName(name) != null) throw new IllegalArgumentException(name + " is online already");
        server.getPlayerList().placeNewPlayer(new ServerPlayer(server, name, op));
    }

    /** Each player ticks (LivingTickEvent, then moves), then the server tick ends. */
    private void tick() {
        for (ServerPlayer player : new ArrayList<>(server.getPlayerList().getPlayers())) {
            MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(player));
            player.move();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent.Post());
    }

    private void click(ServerPlayer player, int slot) {
        AbstractContainerMenu menu = player.containerMenu;
        if (menu == player.inventoryMenu) throw new IllegalArgumentException(player.getName().getString() + " has no menu open");
        if (slot < 0 || slot >= menu.slots.size()) throw new IllegalArgumentException("no slot " + slot + " in the menu");
        menu.clicked(slot, 0, ClickType.PICKUP, player);
    }

    /** Right-click with hotbar slot SLOT in the air, or on a block, where a block item is placed unless denied. */
    private void use(ServerPlayer player, int slot, boolean onBlock) {
        if (slot < 0 || slot > 8) throw new IllegalArgumentException("hotbar slot " + slot + " is not 0 to 8");
        ItemStack held = player.getInventory().getItem(slot);
        if (!onBlock) {
            MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, held, LogicalSide.SERVER));
            return;
        }
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(player, held, LogicalSide.SERVER);
        MinecraftForge.EVENT_BUS.post(event);
        Block block = held.getItem().getBlock();
        // Only a denied item use stops placement here, with no check that the spot is free, unlike
        // Minecraft, where the block item's own placement rules also decide.
        if (event.getUseItem() == Result.DENY || held.isEmpty() || block == null) return;
        BlockPos pos = player.blockInFront();
        BlockState state = block.defaultBlockState();
        server.overworld().setBlock(pos, state, 3);
        held.shrink(1);
        // The block is already set and the stack shrunk before EntityPlaceEvent is posted, and
        // nothing afterward undoes them; in Forge, cancelling that event restores the block and
        // the stack.
        MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(server.overworld(), pos, state, player));
    }

    private void respawn(ServerPlayer player) {
        // The same ServerPlayer object is kept and emptied, whereas Minecraft's respawn builds a
        // new player entity, so handlers that hold the old object would see a different one there.
        player.closeContainer();
        player.getInventory().clearContent();
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
    }

    private void show(ServerPlayer player) {
        Vec3 pos = player.position();
        List<String> lines = new ArrayList<>();
        lines.add(player.getName().getString() + " at " + pos.x + " " + pos.y + " " + pos.z);
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            ItemStack stack = player.getInventory().getItem(slot);
            if (!stack.isEmpty()) lines.add("  inventory " + slot + ": " + describe(stack));
        }
        if (player.getMenuTitle() != null) {
            lines.add("  menu: " + player.getMenuTitle().getString());
            List<AbstractContainerMenu.Slot> slots = player.containerMenu.slots;
            for (int i = 0; i < slots.size(); i++) {
                ItemStack stack = slots.get(i).getItem();
                if (slots.get(i).container() == player.getInventory() || stack.isEmpty()) continue;
                if (!stack.getHoverName().getString().isBlank()) lines.add("  menu " + i + ": " + describe(stack));
            }
        }
        if (player.getActionBar() != null) lines.add("  action bar: " + player.getActionBar().getString());
        lines.add("  tab list: " + player.getTabListDisplayName().getString());
        lines.add("  in front: " + server.overworld().getBlockState(player.blockInFront()).block());
        lines.forEach(server::log);
    }

    private static String describe(ItemStack stack) {
        StringBuilder text = new StringBuilder(stack.getHoverName().getString());
        if (stack.getCount() > 1) text.append(" x").append(stack.getCount());
        ItemLore lore = stack.get(DataComponents.LORE);
        if (lore != null) lore.lines().forEach(line -> text.append(" | ").append(line.getString()));
        return text.toString();
    }
}
