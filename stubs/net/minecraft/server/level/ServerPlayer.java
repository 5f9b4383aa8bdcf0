// Stand-in for Minecraft's server-side player: chat, action bar, menus, sounds and tab-list name.
package net.minecraft.server.level;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {

    private final MinecraftServer server;
    private final boolean op;
    private int menuCounter = 0;
    private Component menuTitle;
    private Component actionBar;
    private Component tabListDisplayName;

    public ServerPlayer(MinecraftServer server, String name, boolean op) {
        super(name);
        this.server = server;
        this.op = op;
    }

    /** Operators are level 4, others 0. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, this, getName().getString(), new PermissionSet(op ? 4 : 0));
    }

    public void sendSystemMessage(Component message) {
        sendSystemMessage(message, false);
    }

    /** overlay: the action bar, kept until the next one; else a chat line. */
    public void sendSystemMessage(Component message, boolean overlay) {
        if (overlay) actionBar = message;
        else server.log("[" + getName().getString() + "] " + message.getString());
    }

    /**
     * Only logs; Minecraft spawns the stack as an item.
     */
    @Override public void drop(ItemStack stack, boolean throwRandomly) {
        server.log("[" + getName().getString() + "] drops " + stack.getHoverName().getString() + " x" + stack.getCount());
    }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        server.log("[" + getName().getString() + "] sound " + sound.location());
    }

    /** Closes any open menu, then opens the provider's. */
    public void openMenu(MenuProvider provider) {
        closeContainer();
        // Ids here never wrap and a null menu is kept; Minecraft wraps at 100 and opens nothing.
        containerMenu = provider.createMenu(++menuCounter, getInventory(), this);
        menuTitle = provider.getDisplayName();
    }

    /** Closes the open menu; a stack left on the cursor goes back to the inventory. */
    public void closeContainer() {
        ItemStack carried = containerMenu.getCarried();
        containerMenu.setCarried(ItemStack.EMPTY);
        if (!carried.isEmpty()) addItem(carried);
        containerMenu = inventoryMenu;
        menuTitle = null;
    }

    /** Works the tab-list name out anew through PlayerEvent.TabListNameFormat. */
    public void refreshTabListName() {
        PlayerEvent.TabListNameFormat event = new PlayerEvent.TabListNameFormat(this);
        MinecraftForge.EVENT_BUS.post(event);
        tabListDisplayName = event.getDisplayName();
    }

    /** The name in the tab list: the one the event set, else the plain name. */
    public Component getTabListDisplayName() {
        return tabListDisplayName != null ? tabListDisplayName : getName();
    }

    public Component getMenuTitle() { return menuTitle; }
    public Component getActionBar() { return actionBar; }
}
