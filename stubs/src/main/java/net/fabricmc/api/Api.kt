// Stand-in for the Fabric API's client entrypoint and side markers: only what the mod uses.
package net.fabricmc.api

interface ClientModInitializer {
    fun onInitializeClient()
}

enum class EnvType { CLIENT, SERVER }

annotation class Environment(val value: EnvType)
