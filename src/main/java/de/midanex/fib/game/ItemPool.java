/*
 * Builds a shuffled list of drawable items from the item registry, minus a fixed exclusion set and
 * the config blacklist. The list is a snapshot, so blacklist changes take effect only after
 * rebuild. draw returns several stacks, and drawSingle picks one item outside a given set.
 */
package de.midanex.fib.game;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class ItemPool {

    private final GameConfig config;
    private final List<Item> pool = new ArrayList<>();
    private final Random rng = new Random();

    /**
     * These are excluded whatever the config says, so removing one from the blacklist never makes
     * it drawable.
     */
    private static final Set<Item> HARDCODED_EXCLUDE = Set.of(
            Items.AIR, Items.BEDROCK, Items.BARRIER,
            Items.COMMAND_BLOCK, Items.CHAIN_COMMAND_BLOCK,
            Items.REPEATING_COMMAND_BLOCK, Items.STRUCTURE_BLOCK,
            Items.STRUCTURE_VOID, Items.DEBUG_STICK,
            Items.JIGSAW, Items.LIGHT, Items.KNOWLEDGE_BOOK,
            Items.BUNDLE
    );

    public ItemPool(GameConfig config) {
        this.config = config;
        rebuild();
    }

    public void rebuild() {
        pool.clear();

        for (Item item : BuiltInRegistries.ITEM) {
            if (HARDCODED_EXCLUDE.contains(item)) continue;
            if (config.isBlacklisted(item)) continue;
            pool.add(item);
        }

        Collections.shuffle(pool, rng);
    }

    public List<ItemStack> draw(int count) {
        if (pool.isEmpty()) rebuild();

        List<ItemStack> result = new ArrayList<>();
        // The copy is shuffled so each draw is random without reordering the pool itself.
        List<Item> copy = new ArrayList<>(pool);
        Collections.shuffle(copy, rng);

        for (int i = 0; i < count; i++) {
            // The modulo wraps when count exceeds the pool size. With 3 items and count 5, indices
            // 0,1,2,0,1 are drawn, so items repeat.
            result.add(new ItemStack(copy.get(i % copy.size())));
        }

        return result;
    }

    public ItemStack drawSingle(Set<Item> excluded) {
        List<Item> candidates = pool.stream()
                .filter(it -> !excluded.contains(it))
                .collect(Collectors.toCollection(ArrayList::new));

        // If every item is excluded, it falls back to the whole pool, so the returned item may be
        // one of the excluded ones.
        if (candidates.isEmpty()) candidates = new ArrayList<>(pool);

        Collections.shuffle(candidates, rng);
        return new ItemStack(candidates.get(0));
    }

    public int size() {
        return pool.size();
    }
}
