/*
 * Mixin invoker that lets callers rerun a StorageWidget's private slot-button setup after the PC
 * order changes.
 */
package com.zalnelio.mixin;

import com.cobblemon.mod.common.client.gui.pc.StorageWidget;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(StorageWidget.class)
public interface StorageWidgetAccessor {

    @Invoker(value = "setupStorageSlots", remap = false)
    void invokeSetupStorageSlots();
}
