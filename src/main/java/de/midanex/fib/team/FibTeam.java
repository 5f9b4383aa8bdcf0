/*
 * Holds one team's state for a round: members as player UUIDs, score, remaining skips, a shared
 * 27-slot backpack, the item it must currently find, and its final rank. The team's chat colour
 * and coloured name come from its numeric id. Callers change the state through small mutators, and
 * resetRound clears only the per-round fields between rounds.
 */
package de.midanex.fib.team;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

/**
 * Represents a single competing team.
 */
public class FibTeam {

    // ─── Colour palette, picked by team ID ──────────────────────────────────
    private static final ChatFormatting[] COLOR_PALETTE = {
        ChatFormatting.AQUA,
        ChatFormatting.BLUE,
        ChatFormatting.DARK_AQUA,
        ChatFormatting.DARK_BLUE,
        ChatFormatting.DARK_GREEN,
        ChatFormatting.DARK_PURPLE,
        ChatFormatting.DARK_RED,
        ChatFormatting.GOLD,
        ChatFormatting.GREEN,
        ChatFormatting.LIGHT_PURPLE,
        ChatFormatting.RED,
        ChatFormatting.WHITE,
        ChatFormatting.YELLOW,
        ChatFormatting.GRAY,
        ChatFormatting.DARK_GRAY,
    };

    // ─── State ───────────────────────────────────────────────────────────────
    private final int id;
    /**
     * A HashSet, so adding a UUID that is already present changes nothing.
     */
    private final Set<UUID> members = new HashSet<>();
    private int     score      = 0;
    /**
     * Starts at 3 until setSkipsLeft or resetRound replaces it.
     */
    private int     skipsLeft  = 3;
    /**
     * getBackpack hands out this same container, so any changes callers make to it are the team's
     * backpack contents.
     */
    private final SimpleContainer backpack = new SimpleContainer(27);
    /** Current item to find (the challenge), ItemStack.EMPTY if idle */
    private ItemStack currentChallenge = ItemStack.EMPTY;
    /** Rank of the team when the round ended. -1 = not applicable. */
    private int finalRank = -1;

    // ─── Constructor ─────────────────────────────────────────────────────────

    public FibTeam(int id) {
        this.id = id;
    }

    // ─── Identity ────────────────────────────────────────────────────────────

    public int getId()  { return id; }

    /** Colour assigned to this team (cycles through palette). */
    public ChatFormatting getColor() {
        // Ids start at 1: id 1 gives AQUA, id 15 gives DARK_GRAY, and id 16 wraps to AQUA again.
        // An id of 0 or below gives a negative index and throws.
        return COLOR_PALETTE[(id - 1) % COLOR_PALETTE.length];
    }

    /** Minecraft-coloured name, e.g. "§3Team 3§r" */
    public String getColoredName() {
        // ChatFormatting's toString yields its formatting code, and the trailing RESET stops the
        // colour from spilling into following text.
        return getColor().toString() + "Team " + id + ChatFormatting.RESET;
    }

    // ─── Members ─────────────────────────────────────────────────────────────

    public Set<UUID> getMembers() {
        // A read-only view, not a snapshot: later addMember or removeMember calls show through it.
        return Collections.unmodifiableSet(members);
    }

    public void addMember(UUID uuid)    { members.add(uuid); }
    public void removeMember(UUID uuid) { members.remove(uuid); }
    public boolean hasMember(UUID uuid) { return members.contains(uuid); }
    public boolean isEmpty()            { return members.isEmpty(); }

    // ─── Score ───────────────────────────────────────────────────────────────

    public int  getScore()               { return score; }
    /**
     * Delta may be negative, and the score has no lower or upper bound.
     */
    public void addScore(int delta)      { this.score += delta; }
    public void resetScore()             { this.score = 0; }

    // ─── Skips ───────────────────────────────────────────────────────────────

    public int  getSkipsLeft()           { return skipsLeft; }
    public void setSkipsLeft(int n)      { this.skipsLeft = n; }
    public boolean useSkip() {
        // The count never drops below zero, and false tells the caller that no skip was spent.
        if (skipsLeft > 0) { skipsLeft--; return true; }
        return false;
    }

    // ─── Challenge ───────────────────────────────────────────────────────────

    public ItemStack getCurrentChallenge()                     { return currentChallenge; }
    /**
     * Stores a copy, so later changes to the caller's stack do not alter the challenge.
     */
    public void      setCurrentChallenge(ItemStack stack)      { this.currentChallenge = stack.copy(); }
    public boolean   hasChallenge()                            { return !currentChallenge.isEmpty(); }

    // ─── Backpack ────────────────────────────────────────────────────────────

    public SimpleContainer getBackpack() { return backpack; }

    // ─── Rank ────────────────────────────────────────────────────────────────

    public int  getFinalRank()          { return finalRank; }
    public void setFinalRank(int rank)  { this.finalRank = rank; }

    // ─── Reset between rounds ────────────────────────────────────────────────

    public void resetRound(int maxSkips) {
        // Score, members and backpack carry over, and callers wanting a fresh score must also call
        // resetScore.
        this.skipsLeft         = maxSkips;
        this.currentChallenge  = ItemStack.EMPTY;
        this.finalRank         = -1;
    }
}
