// Stand-in for Cobblemon's ClientBattleMessageQueue: the battle log's wrapped lines; a subscriber gets every line
// already there, then each new one.
package com.cobblemon.mod.common.client.battle;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_5481;

public class ClientBattleMessageQueue {
    private final List<class_5481> lines = new ArrayList<>();
    private final List<Consumer<class_5481>> subscribers = new ArrayList<>();

    public void subscribe(Consumer<class_5481> subscriber) {
        lines.forEach(subscriber);
        subscribers.add(subscriber);
    }

    public void add(class_5481 line) {
        lines.add(line);
        subscribers.forEach(subscriber -> subscriber.accept(line));
    }
}
