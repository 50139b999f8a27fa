// Stand-in for the Minecraft server with one local client: starts the mod through the Fabric Loader
// stand-in, then turns each typed line into what the game does for that player action.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.Console;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

import com.example.soulghost.client.ClientDownedState;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.loader.ModLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;

public final class Main {

    private static final InteractionHand HAND = InteractionHand.MAIN_HAND;

    /** Takes the world folder (default run/world); reads commands ("#" starts a comment) until "stop". */
    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        // The mod's log goes to standard output too, at INFO, whatever Maven's own log level is.
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
        System.setProperty("org.slf4j.simpleLogger.defaultLogLevel", "info");
        System.setProperty("org.slf4j.simpleLogger.showThreadName", "false");
        ModLoader.load();
        MinecraftServer server = new MinecraftServer(Path.of(args.length > 0 ? args[0] : "run/world"));
        Console console = System.console();
        boolean echo = console == null || !console.isTerminal();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !(line = line.replaceFirst("#.*", "").strip()).equals("stop"); ) {
            if (line.isEmpty()) continue;
            if (echo) System.out.println("> " + line);
            try {
                run(server, line.split("\\s+"));
            } catch (Exception e) {
                System.out.println("Error: " + e.getMessage());
            }
        }
        server.saveAll();
        System.out.println("World saved; server stopped.");
    }

    private static void run(MinecraftServer server, String[] a) throws Exception {
        ServerLevel level = server.overworld();
        Minecraft client = Minecraft.getInstance();
        switch (a[0]) {
            case "join" -> server.join(a[1], a.length > 4 ? new double[]{num(a[2]), num(a[3]), num(a[4])} : null);
            case "leave" -> server.leave(player(server, a[1]));
            case "give" -> give(player(server, a[1]), new ItemStack(item(a[2]), a.length > 3 ? Integer.parseInt(a[3]) : 1),
                    a.length > 4 ? a[4] : "mainhand");
            case "hurt" -> player(server, a[1]).hurtServer(level, new DamageSource("generic"), Float.parseFloat(a[2]));
            case "air", "land" -> player(server, a[1]).setOnGround(a[0].equals("land"));
            case "move" -> player(server, a[1]).setPos(num(a[2]), num(a[3]), num(a[4]));
            case "use", "attack" -> {
                ServerPlayer player = player(server, a[1]);
                ServerPlayer target = player(server, a[2]);
                EntityHitResult hit = new EntityHitResult(target);
                // Only the Fabric callback runs here and its result is printed; the game would
                // then carry out the interaction itself when the result is PASS.
                System.out.println(a[0] + ": " + (a[0].equals("use")
                        ? UseEntityCallback.EVENT.invoker().interact(player, level, HAND, target, hit)
                        : AttackEntityCallback.EVENT.invoker().interact(player, level, HAND, target, hit)));
            }
            case "useitem", "useblock", "mine" -> {
                ServerPlayer player = player(server, a[1]);
                // The hit is always the top face of the block under the player's feet, whatever
                // the player looks at; in the game it is the block the player targets.
                BlockPos below = BlockPos.containing(player.getX(), player.getY() - 1, player.getZ());
                System.out.println(a[0] + ": " + switch (a[0]) {
                    case "useitem" -> UseItemCallback.EVENT.invoker().interact(player, level, HAND);
                    case "useblock" -> UseBlockCallback.EVENT.invoker().interact(player, level, HAND,
                            new BlockHitResult(below, Direction.UP));
                    default -> AttackBlockCallback.EVENT.invoker().interact(player, level, HAND, below, Direction.UP);
                });
            }
            case "drop" -> level.addFreshEntity(new ItemEntity(level, num(a[3]), num(a[4]), num(a[5]),
                    new ItemStack(item(a[1]), Integer.parseInt(a[2]))));
            case "cmd" -> System.out.println("result: " + server.getCommands().execute(
                    String.join(" ", Arrays.copyOfRange(a, 2, a.length)), new CommandSourceStack(player(server, a[1]))));
            case "key" -> {
                // GLFW's code of a letter or digit key is its upper-case character.
                int code = Character.toUpperCase(a[1].charAt(0));
                if (a[2].equals("down")) client.keysDown.add(code);
                else client.keysDown.remove(code);
            }
            // Server and client tick in turn on this one thread here; in the game the integrated
            // server ticks on a thread of its own.
            case "tick" -> {
                for (int i = a.length > 1 ? Integer.parseInt(a[1]) : 1; i > 0; i--) {
                    server.tick();
                    client.tick();
                }
            }
            case "status" -> status(player(server, a[1]));
            case "items" -> level.getAllEntities().stream().filter(e -> e instanceof ItemEntity)
                    .forEach(e -> System.out.println(((ItemEntity) e).getItem() + " at " + ServerLevel.at(e.getX(), e.getY(), e.getZ())));
            case "tabs" -> {
                for (Map.Entry<Identifier, CreativeModeTab> entry : BuiltInRegistries.CREATIVE_MODE_TAB.entrySet()) {
                    CreativeModeTab tab = entry.getValue();
                    System.out.println(entry.getKey() + " \"" + tab.getDisplayName().getString() + "\", icon "
                            + tab.getIconItem().getItem() + ": " + tab.getDisplayItems().stream()
                            .map(stack -> stack.getItem().getName().getString()).collect(Collectors.joining(", ")));
                }
            }
            case "save" -> server.saveAll();
            default -> System.out.println("Unknown command: " + a[0]);
        }
    }

    private static ServerPlayer player(MinecraftServer server, String name) {
        ServerPlayer player = server.getPlayerList().getPlayerByName(name);
        if (player == null) throw new IllegalArgumentException("no player online named " + name);
        return player;
    }

    private static Item item(String id) {
        Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(id));
        if (item == null) throw new IllegalArgumentException("unknown item " + id);
        return item;
    }

    private static double num(String text) { return Double.parseDouble(text); }

    /** SLOT is mainhand, offhand, head, chest, legs, feet or an inventory index (0 is the main hand). */
    private static void give(ServerPlayer player, ItemStack stack, String slot) {
        if (Character.isDigit(slot.charAt(0))) player.getInventory().setItem(Integer.parseInt(slot), stack);
        else player.setItemSlot(EquipmentSlot.valueOf(slot.toUpperCase()), stack);
    }

    private static void status(ServerPlayer p) {
        System.out.println(p.getName().getString() + ": health " + p.getHealth() + "/" + p.getMaxHealth() + ", "
                + p.gameMode() + ", pose " + p.getPose() + (p.isSwimming() ? " (swimming)" : "") + ", at "
                + ServerLevel.at(p.getX(), p.getY(), p.getZ()) + (p.onGround() ? ", on ground" : ", in the air"));
        System.out.println("  effects: " + p.getActiveEffects());
        StringBuilder items = new StringBuilder("  items:");
        for (EquipmentSlot slot : EquipmentSlot.values()) items.append(' ').append(slot).append('=').append(p.getItemBySlot(slot));
        for (int i = 1; i < p.getInventory().getContainerSize(); i++) {
            if (!p.getInventory().getItem(i).isEmpty()) items.append(' ').append(i).append('=').append(p.getInventory().getItem(i));
        }
        System.out.println(items);
        if (p == Minecraft.getInstance().player) System.out.println("  client downed flag: " + ClientDownedState.isDowned());
    }
}
