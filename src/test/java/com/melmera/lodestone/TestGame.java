package com.melmera.lodestone;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CandleBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.entity.player.UseItemOnBlockEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

import standin.Launcher;

/**
 * Boots the mod once per test JVM through the launcher, as the game does, then plays a server on
 * its own world folder with one player whose client is this game's client.
 */
public final class TestGame {
    static final Path GAME_DIR;

    static {
        try {
            GAME_DIR = Files.createTempDirectory(Path.of("target"), "game");
            Launcher.boot(GAME_DIR, Dist.CLIENT);
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public final MinecraftServer server;
    public final ServerLevel level;
    public final ServerPlayer player;

    public TestGame(String world) {
        server = new MinecraftServer(GAME_DIR.resolve("saves").resolve(world));
        server.start();
        level = server.overworld();
        player = server.join("Tester");
        Minecraft.getInstance().join(player);
    }

    public static BlockState candles(int count, boolean lit) {
        return Blocks.CANDLE.defaultBlockState().setValue(CandleBlock.CANDLES, count).setValue(CandleBlock.LIT, lit);
    }

    /** A lodestone at y 64 on a 5x5 stone floor, placed without events. */
    static BlockPos lodestone(ServerLevel level, int x, int z) {
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                level.setBlock(new BlockPos(x + dx, 63, z + dz), Blocks.STONE.defaultBlockState(), 0);
            }
        }
        BlockPos pos = new BlockPos(x, 64, z);
        level.setBlock(pos, Blocks.LODESTONE.defaultBlockState(), 0);
        return pos;
    }

    /** Places a block as the player would: set, neighbours told, place event posted. */
    void place(ServerLevel where, BlockPos pos, BlockState state) {
        where.setBlockAndUpdate(pos, state);
        NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(where, pos, state, player));
    }

    /** Two blocks of four lit candles on the lodestone's corners, then a server tick. */
    void lightRitual(ServerLevel where, BlockPos lodestone) {
        place(where, lodestone.offset(-1, 0, -1), candles(4, true));
        place(where, lodestone.offset(1, 0, 1), candles(4, true));
        server.tick();
    }

    void hold(ItemStack stack) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
    }

    static ItemStack compass() {
        return new ItemStack(Items.COMPASS);
    }

    /** A main-hand right click as the game posts it: the item-use event, then the block click. */
    PlayerInteractEvent.RightClickBlock rightClick(BlockPos pos) {
        NeoForge.EVENT_BUS.post(new UseItemOnBlockEvent(player, InteractionHand.MAIN_HAND, pos));
        return NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, pos));
    }

    PlayerInteractEvent.LeftClickBlock leftClick(BlockPos pos) {
        return NeoForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(player, pos));
    }
}
