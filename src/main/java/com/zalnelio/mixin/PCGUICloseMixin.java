package com.zalnelio.mixin;

import com.cobblemon.mod.common.client.gui.pc.PCGUI;
import com.zalnelio.gui.SortPanel;
import com.zalnelio.sorting.PCSortManager;

import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Cleans up the sort state and panel when the PC GUI is removed from the screen.
 */
@Mixin(class_437.class)
public abstract class PCGUICloseMixin {

    /**
     * Hooked on the shared base screen class, so the instanceof check keeps cleanup limited to
     * PCGUI screens.
     */
    @Inject(method = "removed", at = @At("HEAD"))
    private void zalnelio$onRemoved(CallbackInfo ci) {
        // Only clean up when the screen being removed is a PCGUI.
        if ((Object) this instanceof PCGUI) {
            // Resetting here clears sort state and highlights, so reopening the PC starts from a
            // fresh capture.
            PCSortManager.INSTANCE.reset();
            SortPanel.INSTANCE.cleanup();
        }
    }
}
