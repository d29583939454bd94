/*
 * Lazily builds helpers from a registry loaded by reflection and caches one instance per base
 * class. get creates a process-wide singleton with double-checked locking on the volatile
 * INSTANCE. getHelper then either constructs a registered class, trying a Context constructor
 * before the no-argument one, or returns a registered instance. Failures surface as
 * UnknownHelperException or NoProviderException, which the OrNull variants turn into null.
 */
package com.gardenor.core.helper

import android.content.Context

/**
 * Provides helpers dynamically.
 */
class HelperProvider private constructor(context: Context, private val implementations: HelperImplementations) {

	/**
	 * Keeps the application context so that cached helpers don't hold on to an activity.
	 */
	private val appContext = context.applicationContext
	private val cache = HashMap<Class<*>, Any>()

	@Throws(UnknownHelperException::class)
	fun <T> getHelper(baseClass: Class<T>): T {
		return try {
			@Suppress("UNCHECKED_CAST")
			synchronized(cache) {
				// Helpers are created under the cache lock, so each base class gets at most one
				// instance even with concurrent callers; a failure throws before anything is
				// cached.
				cache.getOrPut(baseClass) {
					val implementation = implementations.get(baseClass)
					var instance: Any? = null
					if (implementation is HelperImplementations.Implementation.Class) {
						try {
							try {
								instance = implementation.implClass.getDeclaredConstructor(Context::class.java).newInstance(appContext)
							} catch (e: NoSuchMethodException) {
								// Fallback when there is no single-Context constructor; any
								// failure here is wrapped in UnknownHelperException.
								instance = implementation.implClass.newInstance()
							}
						} catch (e: Exception) {
							throw UnknownHelperException(baseClass, e)
						}
					} else if (implementation is HelperImplementations.Implementation.Instance) {
						instance = implementation.instance
					}
					instance ?: throw UnknownHelperException(baseClass)
				}
			} as T
		} catch (e: ClassCastException) {
			throw UnknownHelperException(baseClass, e)
		}
	}

	@Suppress("UNCHECKED_CAST")
	fun <T> getHelperOrNull(baseClass: Class<T>): T? {
		return try {
			getHelper(baseClass)
		} catch (e: UnknownHelperException) {
			null
		}
	}

	@Throws(UnknownHelperException::class)
	inline fun <reified T> getHelper(): T {
		return getHelper(T::class.java)
	}

	inline fun <reified T> getHelperOrNull(): T? {
		return getHelperOrNull(T::class.java)
	}

	companion object {
		@Volatile
		private var INSTANCE: HelperProvider? = null

		/**
		 * Gets the instance, creating it if not already initialized.
		 */
		@JvmStatic
		@Throws(NoProviderException::class)
		fun get(context: Context): HelperProvider = INSTANCE ?: synchronized(HelperProvider::class.java) {
			INSTANCE ?: instantiateProvider(context).also { INSTANCE = it }
		}

		/**
		 * @return instance, or `null` if no provider is available.
		 */
		fun getOrNull(context: Context): HelperProvider? {
			return try {
				get(context)
			} catch (e: NoProviderException) {
				null
			}
		}

		@Throws(NoProviderException::class)
		private fun instantiateProvider(context: Context): HelperProvider {
			return try {
				val clazz = Class.forName(HelperImplementations.IMPLEMENTATION_CLASS_NAME)
				HelperProvider(context, clazz.newInstance() as HelperImplementations)
			} catch (e: Exception) {
				// A ClassNotFoundException, meaning no Impl class is packaged, is dropped as a
				// cause; other failures are kept.
				throw NoProviderException(e.takeUnless { it is ClassNotFoundException })
			}
		}
	}
}
