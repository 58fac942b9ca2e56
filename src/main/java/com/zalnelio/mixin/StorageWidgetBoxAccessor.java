package com.zalnelio.mixin;

import com.cobblemon.mod.common.client.gui.pc.StorageWidget;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Accessor to get which box is currently displayed. */
@Mixin(StorageWidget.class)
public interface StorageWidgetBoxAccessor {
    /**
     * Used both as a ClientPC box index and as the sorted view's map key.
     */
    @Accessor(value = "box", remap = false)
    int getBox();
}
