/*
 * Holds one static client-side flag saying whether the player is downed, which the downed-state
 * packet receiver sets.
 */
package com.example.soulghost.client;

public class ClientDownedState {
    private static boolean downed = false;
    public static void setDowned(boolean value) {
        downed = value;
    }
    public static boolean isDowned() {
        return downed;
    }
}
