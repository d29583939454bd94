/*
 * Registry mapping a helper base class to either an implementation class to instantiate later or a
 * ready instance, which HelperProvider reads through get. Registering the same base class again
 * replaces the earlier entry, and the companion names the subclass expected to fill the registry.
 */
package com.gardenor.core.helper

abstract class HelperImplementations {

	private val implementations = mutableMapOf<Class<*>, Implementation>()

	protected fun <B : Any, I : B> addImplementation(baseClass: Class<B>, implClass: Class<I>) {
		implementations[baseClass] = Implementation.Class(implClass)
	}

	protected inline fun <reified B : Any, reified I : B> addImplementation() {
		addImplementation(B::class.java, I::class.java)
	}

	protected fun <B : Any, I : B> addImplementation(baseClass: Class<B>, objectInstance: I) {
		implementations[baseClass] = Implementation.Instance(objectInstance)
	}

	protected inline fun <reified B : Any, reified I : B> addImplementation(objectInstance: I) {
		addImplementation(B::class.java, objectInstance)
	}

	/**
	 * Returns null for an unregistered base class.
	 */
	fun get(baseClass: Class<*>) = implementations[baseClass]

	sealed interface Implementation {

		/**
		 * Uses the full java.lang.Class name because this nested Class shadows it.
		 */
		data class Class(val implClass: java.lang.Class<*>) : Implementation
		data class Instance(val instance: Any) : Implementation
	}

	companion object {
		/**
		 * Name of the subclass HelperProvider loads by reflection, here
		 * com.gardenor.core.helper.HelperImplementationsImpl.
		 */
		val IMPLEMENTATION_CLASS_NAME: String = HelperImplementations::class.java.name + "Impl"
	}
}
