package com.kakao.i.util

import java.lang.reflect.Method

object AnnotationUtils {

    /**
     * The annotation on the method itself, else on the same method (name and parameter types) of
     * the nearest superclass or interface that has it; null when none has it.
     */
    @JvmStatic
    fun <A : Annotation> getInheritedAnnotation(annotationClass: Class<A>, method: Method): A? {
        method.getAnnotation(annotationClass)?.let { return it }
        return findInHierarchy(annotationClass, method, method.declaringClass, HashSet())
    }

    private fun <A : Annotation> findInHierarchy(
        annotationClass: Class<A>,
        method: Method,
        clazz: Class<*>?,
        visited: MutableSet<Class<*>>
    ): A? {
        if (clazz == null || !visited.add(clazz)) return null
        val supers = listOfNotNull(clazz.superclass) + clazz.interfaces
        for (type in supers) {
            try {
                type.getDeclaredMethod(method.name, *method.parameterTypes).getAnnotation(annotationClass)?.let { return it }
            } catch (ignored: NoSuchMethodException) {
            }
            findInHierarchy(annotationClass, method, type, visited)?.let { return it }
        }
        return null
    }
}
