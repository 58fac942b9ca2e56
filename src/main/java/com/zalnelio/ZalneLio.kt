/*
 * Client-only entry point that logs two info messages through the shared zalnelio logger when the
 * client initializes, and sets up no other state.
 */
package com.zalnelio

import net.fabricmc.api.ClientModInitializer
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

import org.slf4j.Logger
import org.slf4j.LoggerFactory

@Environment(EnvType.CLIENT)
object ZalneLio : ClientModInitializer {
    const val MOD_ID = "zalnelio"
    val LOGGER: Logger = LoggerFactory.getLogger(MOD_ID)

    override fun onInitializeClient() {
        LOGGER.info("ZalneLio initializing...")
        LOGGER.info("ZalneLio initialized! Sort your Cobblemon PC visually with search & filters.")
    }
}
