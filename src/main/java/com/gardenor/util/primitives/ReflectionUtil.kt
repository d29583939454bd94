package com.gardenor.util.primitives

import java.lang.reflect.Field
import java.lang.reflect.Method

/**
 * Reflection lookups that answer null instead of throwing when the class or member is missing.
 * Members are looked up among those declared by the class itself, private ones included, and made accessible.
 */
object ReflectionUtil {

    @JvmStatic
    fun getClass(className: String): Class<*>? = try {
        Class.forName(className)
    } catch (e: ClassNotFoundException) {
        null
    }

    @JvmStatic
    fun getMethod(clazz: Class<*>, methodName: String, vararg parameterTypes: Class<*>): Method? = try {
        clazz.getDeclaredMethod(methodName, *parameterTypes).apply { isAccessible = true }
    } catch (e: ReflectiveOperationException) {
        null
    } catch (e: SecurityException) {
        null
    }

    @JvmStatic
    fun getField(clazz: Class<*>, fieldName: String): Field? = try {
        clazz.getDeclaredField(fieldName).apply { isAccessible = true }
    } catch (e: ReflectiveOperationException) {
        null
    } catch (e: SecurityException) {
        null
    }
}
