// Stand-in for the Fabric loader: a Java agent that, before the game starts, applies the mixin
// configs named by every fabric.mod.json on the class path with the real Mixin library.
package net.fabricmc.loader

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.lang.instrument.ClassFileTransformer
import java.lang.instrument.Instrumentation
import java.security.ProtectionDomain
import org.objectweb.asm.ClassReader
import org.objectweb.asm.tree.ClassNode
import org.spongepowered.asm.launch.MixinBootstrap
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual
import org.spongepowered.asm.mixin.MixinEnvironment
import org.spongepowered.asm.mixin.Mixins
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory
import org.spongepowered.asm.service.IClassBytecodeProvider
import org.spongepowered.asm.service.IClassProvider
import org.spongepowered.asm.service.IGlobalPropertyService
import org.spongepowered.asm.service.IPropertyKey
import org.spongepowered.asm.service.MixinService
import org.spongepowered.asm.service.MixinServiceAbstract

object Agent {
    /** Every fabric.mod.json on the class path. */
    fun mods(): List<JsonObject> = ClassLoader.getSystemResources("fabric.mod.json").toList()
        .map { url -> url.openStream().reader().use { JsonParser().parse(it).asJsonObject } }

    @JvmStatic
    fun premain(args: String?, inst: Instrumentation) {
        MixinBootstrap.init()
        // Only plain string entries in a mod's mixins array are read. Fabric Loader also accepts
        // objects naming a config and an environment, which asString here would reject with an
        // exception.
        mods().forEach { mod -> mod.getAsJsonArray("mixins")?.forEach { Mixins.addConfiguration(it.asString) } }
        val gotoPhase = MixinEnvironment::class.java.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase::class.java)
        gotoPhase.isAccessible = true
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT)
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT)
        val transformer = (MixinService.getService() as LoaderService).createTransformer()
        inst.addTransformer(object : ClassFileTransformer {
            override fun transform(loader: ClassLoader?, name: String?, redefined: Class<*>?, domain: ProtectionDomain?, bytes: ByteArray): ByteArray? {
                if (loader == null || name == null) return null
                return try {
                    // This agent runs every class from a non-bootstrap loader through the Mixin
                    // transformer. Fabric Loader applies mixins inside its own class loader
                    // instead.
                    transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes)
                } catch (e: Throwable) {
                    e.printStackTrace()
                    null
                }
            }
        })
    }
}

/** The Mixin service of the stand-in loader: classes come from the system class loader. */
class LoaderService : MixinServiceAbstract(), IClassProvider, IClassBytecodeProvider {
    fun createTransformer() = getInternal(IMixinTransformerFactory::class.java).createTransformer()

    override fun getName() = "stand-in loader"
    override fun isValid() = true
    override fun getClassProvider() = this
    override fun getBytecodeProvider() = this
    override fun getTransformerProvider() = null
    override fun getClassTracker() = null
    override fun getAuditTrail() = null
    override fun getPlatformAgents() = emptyList<String>()
    override fun getPrimaryContainer() = ContainerHandleVirtual(name)
    override fun getResourceAsStream(name: String) = ClassLoader.getSystemResourceAsStream(name)

    @Deprecated("Unused by Mixin")
    override fun getClassPath() = emptyArray<java.net.URL>()
    override fun findClass(name: String) = findClass(name, true)
    override fun findClass(name: String, initialize: Boolean): Class<*> = Class.forName(name, initialize, ClassLoader.getSystemClassLoader())
    override fun findAgentClass(name: String, initialize: Boolean) = findClass(name, initialize)

    override fun getClassNode(name: String) = getClassNode(name, true)
    override fun getClassNode(name: String, runTransformers: Boolean) = getClassNode(name, runTransformers, 0)
    override fun getClassNode(name: String, runTransformers: Boolean, readerFlags: Int): ClassNode {
        val stream = getResourceAsStream(name.replace('.', '/') + ".class") ?: throw ClassNotFoundException(name)
        return ClassNode().also { node -> stream.use { ClassReader(it).accept(node, readerFlags) } }
    }
}

/** Mixin's global properties, kept in a map. */
class LoaderProperties : IGlobalPropertyService {
    private data class Key(val name: String) : IPropertyKey

    private val properties = HashMap<IPropertyKey, Any?>()

    override fun resolveKey(name: String): IPropertyKey = Key(name)
    @Suppress("UNCHECKED_CAST")
    override fun <T> getProperty(key: IPropertyKey): T = properties[key] as T
    override fun setProperty(key: IPropertyKey, value: Any?) { properties[key] = value }
    @Suppress("UNCHECKED_CAST")
    override fun <T> getProperty(key: IPropertyKey, defaultValue: T): T = (properties[key] ?: defaultValue) as T
    override fun getPropertyString(key: IPropertyKey, defaultValue: String?) = properties[key]?.toString() ?: defaultValue
}
