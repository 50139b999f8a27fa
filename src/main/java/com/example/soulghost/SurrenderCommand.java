/*
 * Registers the /soulghost_surrender command, which surrenders the calling player if they are
 * downed.
 */
package com.example.soulghost;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;

public class SurrenderCommand {

    /**
     * Регистрирует команду капитуляции для лежачего игрока.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("soulghost_surrender")
            .executes(ctx -> {
                // A source that is not a player makes this throw, so the command fails; it returns
                // 0 when the player is not downed and 1 after surrendering.
                var player = ctx.getSource().getPlayerOrException();
                if (!DownedPlayers.isDowned(player)) return 0;
                DownedPlayers.surrender(player);
                return 1;
            })
        );
    }
}
