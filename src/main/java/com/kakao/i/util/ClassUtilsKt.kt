/*
 * Decides whether a value of one class could be assigned to another, allowing boxing, unboxing and
 * Java widening between primitives. A pair of maps matches boxed and primitive forms. Primitives
 * are then compared by fixed widening rules, and every other class by isAssignableFrom.
 */
package com.kakao.i.util

private val BooleanType: Class<*> = Boolean::class.javaPrimitiveType!!
private val ByteType: Class<*> = Byte::class.javaPrimitiveType!!
private val CharType: Class<*> = Char::class.javaPrimitiveType!!
private val ShortType: Class<*> = Short::class.javaPrimitiveType!!
private val IntType: Class<*> = Int::class.javaPrimitiveType!!
private val LongType: Class<*> = Long::class.javaPrimitiveType!!
private val DoubleType: Class<*> = Double::class.javaPrimitiveType!!
private val FloatType: Class<*> = Float::class.javaPrimitiveType!!
private val VoidType: Class<Void> = Void.TYPE

private val primitiveWrapperMap: Map<Class<*>, Class<*>> = mapOf(
    BooleanType to Boolean::class.javaObjectType,
    ByteType to Byte::class.javaObjectType,
    CharType to Char::class.javaObjectType,
    ShortType to Short::class.javaObjectType,
    IntType to Int::class.javaObjectType,
    LongType to Long::class.javaObjectType,
    DoubleType to Double::class.javaObjectType,
    FloatType to Float::class.javaObjectType,
    VoidType to Void.TYPE
)

private val wrapperPrimitiveMap = primitiveWrapperMap.reverseMap()

/**
 * When several keys share a value, the last entry wins.
 */
fun <K, V> Map<K, V>.reverseMap(): Map<V, K> = entries.associate { it.value to it.key }

infix fun Class<*>.isAssignable(toClass: Class<*>?): Boolean {
    // A null target is never assignable.
    toClass ?: return false
    // have to check for null, as isAssignableFrom doesn't
    var cls = this
    // Boxes the source when only the target is a reference type, e.g. int becomes Integer so it
    // can match Number.
    if (cls.isPrimitive && !toClass.isPrimitive) {
        cls = primitiveWrapperMap[cls] ?: cls
    }
    // Unboxes the source when only the target is primitive; a non-wrapper class stays as it is and
    // then fails the isAssignableFrom check below.
    if (toClass.isPrimitive && !cls.isPrimitive) {
        cls = wrapperPrimitiveMap[cls] ?: cls
    }
    if (cls.isPrimitive) {
        if (!toClass.isPrimitive) {
            return false
        }

        // Example: int to long gives true, but long to int gives false, because narrowing is never
        // allowed.
        if (IntType == cls) {
            return toClass in arrayOf(IntType, LongType, FloatType, DoubleType)
        }

        if (LongType == cls) {
            return toClass in arrayOf(LongType, FloatType, DoubleType)
        }

        if (BooleanType == cls) {
            return toClass in arrayOf(BooleanType)
        }

        if (DoubleType == cls) {
            return toClass == DoubleType
        }

        if (FloatType == cls) {
            return toClass in arrayOf(FloatType, DoubleType)
        }

        if (CharType == cls) {
            return toClass in arrayOf(CharType, IntType, LongType, FloatType, DoubleType)
        }

        if (ShortType == cls) {
            return toClass in arrayOf(ShortType, IntType, LongType, FloatType, DoubleType)
        }

        if (ByteType == cls) {
            return toClass in arrayOf(ByteType, ShortType, IntType, LongType, FloatType, DoubleType)
        }
        // Reached only for void, which is assignable to nothing here.
        return false
    }
    return toClass.isAssignableFrom(cls)
}
