/*
 * Checks an object by calling every public no-argument method that carries an inherited Required
 * annotation and recursing into each non-empty result, collecting failure messages in one shared
 * list; the public validate turns a non-empty list into an IllegalArgumentException. Methods seen
 * without the annotation are cached in whiteList so later calls skip the annotation lookup.
 */
package com.kakao.i.util

import common.Messages
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

object Validator {

    private val whiteList: MutableSet<Method> = hashSetOf()

    @Throws(IllegalArgumentException::class)
    fun validate(targetClass: Class<*>, target: Any) {
        val reasons = validate(targetClass, target, ArrayList())
        if (reasons.isNotEmpty()) {
            throw IllegalArgumentException("Invalid target: reason=${targetClass.simpleName} $reasons${Messages.SUFFIX}")
        }
    }

    private fun validate(c: Class<*>?, o: Any?, list: MutableList<String>): List<String> {
        for (method in c!!.methods) {
            // Recursion uses the method's declared return type, so annotated methods that exist
            // only on the returned value's subclass are not visited.
            if (!whiteList.contains(method) && AnnotationUtils.getInheritedAnnotation(Required::class.java, method) != null) {
                if (method.parameterTypes.isEmpty()) {
                    try {
                        val res = method.invoke(o)
                        // Only null or an empty String counts as missing; any other value, however
                        // empty, is validated further.
                        if (null == res || "" == res) {
                            list.add("Required method '${method.name}' returned null or empty.")
                        } else {
                            validate(method.returnType, res, list)
                        }
                    } catch (e: IllegalAccessException) {
                        list.add("Can't validate '${method.name}' by ${e.message}")
                    } catch (e: InvocationTargetException) {
                        list.add("Can't validate '${method.name}' by ${e.message}")
                    }

                } else {
                    list.add("Can't validate '${method.name}' by having arguments.")
                }
            } else {
                whiteList.add(method)
            }
        }
        return list
    }
}
