/*
 * Mixin invoker that lets code outside a screen call its protected addRenderableWidget and get the
 * same widget back.
 */
package com.zalnelio.mixin;

import net.minecraft.class_364;
import net.minecraft.class_4068;
import net.minecraft.class_437;
import net.minecraft.class_6379;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_437.class)
public interface ScreenAccessor {
    @Invoker("addRenderableWidget")
    <T extends class_364 & class_4068 & class_6379> T invokeAddRenderableWidget(T widget);
}
