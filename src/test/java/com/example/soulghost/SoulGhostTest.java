/*
 * Drives the mod end to end. Each test joins uniquely named players on a fresh server over its own
 * temp world, deals a lethal 30-point hit through hurt(), and advances server and client together
 * with tick(). It then checks health, pose, game mode, drops, effects and the printed chat,
 * particle and sound lines. Output is captured by swapping System.out, so assertions match printed
 * text. Timers are counted at 20 ticks per second: the downed countdown starts at 1200 and drops
 * one shown second every 20 ticks. Saved state is checked by building a second MinecraftServer on
 * the same world directory.
 */
package com.example.soulghost;

import static net.minecraft.world.entity.EquipmentSlot.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.soulghost.client.ClientDownedState;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.event.player.*;
import net.fabricmc.loader.ModLoader;
import net.minecraft.client.*;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.*;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.*;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.*;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

/**
 * Starts the mod as the host does (the loader reads fabric.mod.json), then plays each job on a
 * stand-in server. The mod's in-memory maps live for the whole JVM, so every test uses its own names.
 */
class SoulGhostTest {

    /**
     * JUnit gives every test a fresh directory, so saved downed and ghost data never leak between
     * tests; only the restart test reads one back, by opening a second server on it.
     */
    @TempDir Path world;
    /**
     * Reassigned inside the restart test, so the helpers read this field at call time and then act
     * on the new server.
     */
    MinecraftServer server;

    @BeforeAll
    static void loadMod() throws Exception {
        // Runs once per class. The listeners it registers sit in static events, so they fire for
        // every server the later tests create.
        ModLoader.load();
    }

    @BeforeEach
    void startServer() {
        server = new MinecraftServer(world);
    }

    /**
     * Like Runnable but allowed to throw checked exceptions, so lambdas can call hurtServer,
     * commands or assertions directly.
     */
    interface Action { void run() throws Exception; }

    /** What the action prints: chat lines, particles and sounds. */
    static String out(Action action) throws Exception {
        // The real stream is kept so the finally block restores it even when the action throws or
        // an assertion inside it fails.
        PrintStream console = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            action.run();
        } finally {
            System.setOut(console);
        }
        return buffer.toString();
    }

    ServerPlayer join(String name) {
        // Joins with no position given; the tests then expect the player at x 0, y 64, z 0, where
        // drops are looked for and the held position is compared.
        return server.join(name, null);
    }

    String hurt(ServerPlayer player) throws Exception {
        // 30 damage from a plain source is treated as lethal by every test, so the mod's downing,
        // totem or absorbing path decides what happens.
        return out(() -> player.hurtServer(server.overworld(), new DamageSource("test"), 30));
    }

    String tick(int ticks) throws Exception {
        return out(() -> {
            // One loop pass is one server tick followed by one client tick; the G-hold test counts
            // these passes.
            for (int i = 0; i < ticks; i++) {
                server.tick();
                Minecraft.getInstance().tick();
            }
        });
    }

    int surrender(ServerPlayer player) throws CommandSyntaxException {
        // Returns the command's own result: the tests read 1 as a surrender that happened and 0 as
        // one refused because the player was not downed.
        return server.getCommands().execute("/soulghost_surrender", new CommandSourceStack(player));
    }

    List<ItemEntity> itemsNear(double x, double y, double z) {
        // A zero-size box at the point, grown by 1 on every side, covers a 2x2x2 cube centred
        // there; the filter accepts every item entity.
        return server.overworld().getEntitiesOfClass(ItemEntity.class, new AABB(x, y, z, x, y, z).inflate(1), e -> true);
    }

    static List<Identifier> effects(ServerPlayer player) {
        // Keeps the order of getActiveEffects, which the countdown test relies on when it compares
        // with an exact list.
        return player.getActiveEffects().stream().map(MobEffectInstance::getEffect).toList();
    }

    @Test
    void itemsAndCreativeTabAreRegistered() {
        // Everything is read back from the registries by id, so the ids are checked as well as the
        // objects, and the list comparison also fixes the order the tab shows the items in.
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(Identifier.parse("soul-ghost:main"));
        assertEquals("Soul Ghost", tab.getDisplayName().getString());
        assertSame(ModItems.SOUL_SHARD, tab.getIconItem().getItem());
        assertEquals(List.of("Soul Shard", "Bandage", "Echo Heart"),
                tab.getDisplayItems().stream().map(stack -> stack.getItem().getName().getString()).toList());
        assertSame(ModItems.BANDAGE, BuiltInRegistries.ITEM.getValue(Identifier.parse("soul-ghost:bandage")));
    }

    @Test
    void lethalHitDownsInsteadOfKilling() throws Exception {
        ServerPlayer player = join("Downed");
        // Both hands hold something, so the drop check must find two separate item entities at the
        // spawn.
        player.setItemSlot(MAINHAND, new ItemStack(ModItems.BANDAGE));
        player.setItemSlot(OFFHAND, new ItemStack(ModItems.ECHO_HEART));
        String out = hurt(player);
        assertEquals(1, player.getHealth());
        assertEquals(Pose.SWIMMING, player.getPose());
        assertTrue(player.getMainHandItem().isEmpty() && player.getOffhandItem().isEmpty());
        assertEquals(2, itemsNear(0, 64, 0).size());
        assertTrue(out.contains("sound minecraft:entity.warden.heartbeat"));
        assertTrue(out.contains("[Downed] ☠ ТЫ ПРИ СМЕРТИ!\n[Downed] У тебя есть 60 секунд"));
        assertTrue(ClientDownedState.isDowned());
        // Moved away while downed; after one tick x is back at 0, because a downed player is held
        // where they went down.
        player.setPos(4, 64, 4);
        tick(1);
        assertEquals(0, player.getX());
    }

    @Test
    void totemInEitherHandLetsTheDeathThroughToTheHost() throws Exception {
        // Both hands in turn; putting the slot in the name keeps each run's entries apart in the
        // JVM-wide maps.
        for (EquipmentSlot hand : List.of(MAINHAND, OFFHAND)) {
            ServerPlayer player = join("Totem" + hand);
            player.setItemSlot(hand, new ItemStack(Items.TOTEM_OF_UNDYING));
            // The death goes through to the totem handling: the totem line is printed, health is 1
            // and the totem is used up, and surrender returning 0 shows the player was never
            // downed.
            assertTrue(hurt(player).contains("saved by a totem"));
            assertEquals(1, player.getHealth());
            assertTrue(player.getItemBySlot(hand).isEmpty());
            assertEquals(0, surrender(player));
        }
    }

    @Test
    void furtherLethalHitIsAbsorbedWithoutRestartingTheTimer() throws Exception {
        ServerPlayer player = join("Absorbed");
        hurt(player);
        tick(20);
        assertFalse(hurt(player).contains("ПРИ СМЕРТИ"));
        assertEquals(1, player.getHealth());
        // 40 ticks after the first hit leave 1200 - 40 = 1160 ticks, shown as 58 seconds; a timer
        // restarted by the second hit would show 59 here.
        assertTrue(tick(20).contains("Осталось: 58 секунд"));
    }

    @Test
    void countdownRunsEachSecondAndHoldsThePlayer() throws Exception {
        ServerPlayer player = join("Counting");
        hurt(player);
        // A shard put in the hand after going down is gone after the next 20 ticks, as the empty
        // main hand check below shows.
        player.setItemSlot(MAINHAND, new ItemStack(ModItems.SOUL_SHARD));
        // Moved up and away; the countdown puts the player back at y 64.
        player.setPos(3, 70, 3);
        String out = tick(20);
        assertTrue(out.contains("[Counting] ⏳ Осталось: 59 секунд"));
        // 1200 ticks minus the 20 just run.
        assertEquals(1180, DownedState.get(server).get(player.getUUID()).timeLeft());
        // Exact list: glowing, then blindness, nothing else.
        assertEquals(List.of(MobEffects.GLOWING, MobEffects.BLINDNESS), effects(player));
        assertTrue(player.getMainHandItem().isEmpty());
        assertEquals(64, player.getY());
    }

    @Test
    void expiryMakesTheDownedPlayerAGhost() throws Exception {
        ServerPlayer player = join("Expired");
        hurt(player);
        // Slot 7 and the head slot are checked as well, so the expiry drop must cover more than
        // the hands; these two stacks become the two item entities.
        player.getInventory().setItem(7, new ItemStack(ModItems.BANDAGE, 3));
        player.setItemSlot(HEAD, new ItemStack(ModItems.ECHO_HEART));
        // 1200 ticks, the full 60-second countdown, are enough to reach expiry.
        String out = tick(1200);
        assertEquals(GameType.SPECTATOR, player.gameMode());
        assertTrue(player.getInventory().getItem(7).isEmpty() && player.getItemBySlot(HEAD).isEmpty());
        assertEquals(2, itemsNear(0, 64, 0).size());
        assertTrue(out.contains("smoke x40") && out.contains("soul_escape") && out.contains("[Expired] Ты стал призраком."));
        assertTrue(GhostState.get(server).isGhost(player.getUUID()));
        // Expiry also removes the downed entry and the client flag, so the player is only a ghost
        // afterwards.
        assertNull(DownedState.get(server).get(player.getUUID()));
        assertFalse(ClientDownedState.isDowned());
    }

    /**
     * Fires all five interaction events for player against other, at the block under the spawn,
     * and returns their results in a fixed order.
     */
    List<InteractionResult> interactions(ServerPlayer player, ServerPlayer other) {
        var level = server.overworld();
        var hand = InteractionHand.MAIN_HAND;
        var pos = new BlockPos(0, 63, 0);
        return List.of(UseItemCallback.EVENT.invoker().interact(player, level, hand),
                UseBlockCallback.EVENT.invoker().interact(player, level, hand, new BlockHitResult(pos, Direction.UP)),
                UseEntityCallback.EVENT.invoker().interact(player, level, hand, other, new EntityHitResult(other)),
                AttackEntityCallback.EVENT.invoker().interact(player, level, hand, other, new EntityHitResult(other)),
                AttackBlockCallback.EVENT.invoker().interact(player, level, hand, pos, Direction.UP));
    }

    @Test
    void downedPlayerCannotInteractAndOthersCan() throws Exception {
        ServerPlayer downed = join("Restricted");
        ServerPlayer other = join("Free");
        hurt(downed);
        // distinct() collapses the five results, so each line checks they all agree: FAIL for the
        // downed player, PASS for the other, meaning no listener claimed the action.
        assertEquals(List.of(InteractionResult.FAIL), interactions(downed, other).stream().distinct().toList());
        assertEquals(List.of(InteractionResult.PASS), interactions(other, downed).stream().distinct().toList());
    }

    String use(ServerPlayer healer, ServerPlayer target, InteractionResult expected) throws Exception {
        // Running the assertion inside out() both checks the result and returns what was printed.
        return out(() -> assertEquals(expected, UseEntityCallback.EVENT.invoker().interact(
                healer, server.overworld(), InteractionHand.MAIN_HAND, target, new EntityHitResult(target))));
    }

    @Test
    void bandageRevivesADownedPlayerOnly() throws Exception {
        ServerPlayer healer = join("Medic");
        ServerPlayer target = join("Patient");
        healer.setItemSlot(MAINHAND, new ItemStack(ModItems.BANDAGE, 2));
        assertTrue(use(healer, target, InteractionResult.FAIL).contains("[Medic] Этот игрок сейчас не при смерти."));
        // Using a bandage on oneself passes and spends nothing, as the count staying 2 shows.
        use(healer, healer, InteractionResult.PASS);
        assertEquals(2, healer.getMainHandItem().getCount());
        hurt(target);
        String out = use(healer, target, InteractionResult.SUCCESS);
        // The revive spends one bandage: 2 becomes 1.
        assertEquals(1, healer.getMainHandItem().getCount());
        assertEquals(4, target.getHealth());
        assertEquals(Pose.STANDING, target.getPose());
        assertTrue(effects(target).containsAll(List.of(MobEffects.BLINDNESS, MobEffects.RESISTANCE)));
        assertTrue(out.contains("[Patient] ✦ Тебя спасли! ✦") && out.contains("[Medic] ✦ Ты спас игрока!"));
        // A revived player is no longer downed, so surrender returns 0.
        assertEquals(0, surrender(target));
    }

    @Test
    void surrenderCommandTurnsOnlyADownedPlayerIntoAGhost() throws Exception {
        ServerPlayer player = join("Quitter");
        assertEquals(0, surrender(player));
        // With a null source the command throws CommandSyntaxException instead of returning a
        // count.
        assertThrows(CommandSyntaxException.class, () -> surrender(null));
        hurt(player);
        assertEquals(1, surrender(player));
        assertEquals(GameType.SPECTATOR, player.gameMode());
        assertTrue(GhostState.get(server).isGhost(player.getUUID()));
    }

    @Test
    void holdingGForSixtyTicksSurrenders() throws Exception {
        ServerPlayer player = join("Holder");
        Minecraft client = Minecraft.getInstance();
        // A pressed payload before the hit and a released one after it go through the serverbound
        // codec; the checks below show neither one surrenders the player.
        ClientPlayNetworking.send(new SurrenderPayload(true));
        hurt(player);
        ClientPlayNetworking.send(new SurrenderPayload(false));
        // 59 ticks with G down, then one tick released; the survival check later shows the release
        // resets the count.
        client.keysDown.add(GLFW.GLFW_KEY_G);
        tick(59);
        client.keysDown.clear();
        tick(1);
        client.keysDown.add(GLFW.GLFW_KEY_G);
        tick(1);
        assertEquals(GameType.SURVIVAL, player.gameMode());
        // G was pressed again for 1 tick; these 59 more make 60 ticks held, and the player becomes
        // a spectator.
        tick(59);
        client.keysDown.clear();
        assertEquals(GameType.SPECTATOR, player.gameMode());
    }

    @Test
    void ghostsGiveOffParticlesTwiceASecond() throws Exception {
        ServerPlayer player = join("Haunting");
        hurt(player);
        surrender(player);
        String out = tick(20);
        // split with limit -1 keeps trailing empty pieces, so the piece count minus 1 is exactly
        // the number of matches: 4 in 20 ticks.
        assertEquals(4, out.split("soul x8 |smoke x3 ", -1).length - 1);
    }

    @Test
    void droppedSoulShardRevivesANearbyGhostWithOneHeartLess() throws Exception {
        ServerPlayer first = join("Shard1");
        // Placed at (50, 64, 50), far from the first ghost, so each shard lies near only one
        // ghost.
        ServerPlayer second = server.join("Shard2", new double[]{50, 64, 50});
        for (ServerPlayer ghost : List.of(first, second)) {
            hurt(ghost);
            surrender(ghost);
        }
        // Max health 3 for the second ghost; after reviving it the assertion expects 2, against 18
        // for the first ghost.
        second.getAttribute(Attributes.MAX_HEALTH).setBaseValue(3);
        var level = server.overworld();
        // Two shards one block from the first ghost; reviving uses one and leaves a stack of 1.
        level.addFreshEntity(new ItemEntity(level, 1, 64, 0, new ItemStack(ModItems.SOUL_SHARD, 2)));
        // A single shard one block from the second ghost is used up, so its entity disappears.
        level.addFreshEntity(new ItemEntity(level, 50, 64, 51, new ItemStack(ModItems.SOUL_SHARD)));
        assertTrue(tick(1).contains("[Shard1] ✦ Ты возродился! ✦"));
        assertEquals(GameType.SURVIVAL, first.gameMode());
        assertEquals(List.of(18f, 18f, 2f, 2f),
                List.of(first.getMaxHealth(), first.getHealth(), second.getMaxHealth(), second.getHealth()));
        assertEquals(1, itemsNear(1, 64, 0).getFirst().getItem().getCount());
        assertTrue(itemsNear(50, 64, 51).isEmpty());
    }

    @Test
    void downedAndGhostStateSurviveLeavingAndARestart() throws Exception {
        ServerPlayer paused = join("Paused");
        hurt(paused);
        tick(20);
        server.leave(paused);
        // 100 ticks offline; after rejoining and 20 more ticks the message reads 58 seconds, so
        // only the 40 online ticks counted: 1200 - 40 = 1160.
        tick(100);
        server.join("Paused", null);
        assertTrue(tick(20).contains("Осталось: 58 секунд"));

        ServerPlayer ghost = join("Ghostly");
        hurt(ghost);
        surrender(ghost);
        // This JVM never downed Restored, so only the saved entry can bring its countdown back.
        UUID restored = join("Restored").getUUID();
        // 600 ticks at (7, 64, 7); after the restart the join message reads 30 seconds (600 / 20)
        // and x is 7.
        DownedState.get(server).add(restored, 600, 7, 64, 7);
        // Writes the states into the world directory that the next server reads.
        server.saveAll();

        // From here on the field points at the new server, so join() and tick() act on it.
        server = new MinecraftServer(world);
        String out = out(() -> server.join("Restored", null));
        ServerPlayer player = server.getPlayerList().getPlayer(restored);
        assertTrue(out.contains("[Restored] У тебя есть 30 секунд"));
        assertEquals(7, player.getX());
        assertEquals(Pose.SWIMMING, player.getPose());
        assertTrue(ClientDownedState.isDowned());
        assertTrue(out(() -> join("Ghostly")).contains("[Ghostly] ☠ Ты всё ещё призрак."));
        assertEquals(GameType.SPECTATOR, server.getPlayerList().getPlayerByName("Ghostly").gameMode());
    }

    @Test
    void playerDownedInTheAirIsFrozenOnlyAfterLanding() throws Exception {
        ServerPlayer player = join("Falling");
        // Airborne when hit: the assertion below shows no downed entry is made yet.
        player.setOnGround(false);
        hurt(player);
        assertNull(DownedState.get(server).get(player.getUUID()));
        player.setPos(0, 60, 0);
        tick(5);
        assertEquals(60, player.getY());
        player.setOnGround(true);
        tick(1);
        // At landing the entry holds 1200 - 6 = 1194 ticks (5 in the air plus the landing tick),
        // so the countdown started at the hit; the held position is the landing spot.
        assertEquals(new DownedState.DownedEntry(1194, 0, 60, 0), DownedState.get(server).get(player.getUUID()));
        assertEquals(Pose.SWIMMING, player.getPose());
        player.setPos(0, 50, 0);
        // Moved down to 50 after landing, and pulled back to 60 on the next tick.
        tick(1);
        assertEquals(60, player.getY());
    }

    @Test
    void savedDownedEntriesThatDoNotParseAreSkipped() throws Exception {
        UUID uuid = UUID.randomUUID();
        UUID sixParts = UUID.randomUUID();
        Files.createDirectories(world.resolve("data/soul-ghost"));
        // Four entries: plain text, six fields, a non-numeric time, and a valid id,time,x,y,z
        // line; only the last one loads.
        Files.writeString(world.resolve("data/soul-ghost/downed.json"), "[\"junk\", \"" + sixParts + ",9,1,2,3,4\", \""
                + UUID.randomUUID() + ",x,1,2,3\", \"" + uuid + ",400,1.5,64.0,-2.0\"]");
        assertEquals(new DownedState.DownedEntry(400, 1.5, 64, -2), DownedState.get(server).get(uuid));
        // The six-field entry is dropped, not read from its first five fields.
        assertNull(DownedState.get(server).get(sixParts));
    }

    @Test
    void clientRegistersTheSurrenderKeyUnderTheModCategory() {
        // Takes the first registered mapping, so the surrender key has to be the first one the
        // client registers.
        KeyMapping key = KeyMappingHelper.REGISTERED.getFirst();
        assertEquals(GLFW.GLFW_KEY_G, key.getKey());
        assertEquals("Surrender", Component.translatable(key.getName()).getString());
        assertEquals(Identifier.parse("soul-ghost:main"), key.getCategory().id());
        assertEquals("Soul Ghost", Component.translatable("key.category.soul-ghost.main").getString());
    }
}
