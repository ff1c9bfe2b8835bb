/*
 * Holds a dot-separated numeric version string and orders versions by their numeric parts,
 * ignoring everything from the first hyphen on. The constructor rejects any other format so that
 * parts() can parse each segment as a Long, while equality and hashing use the raw string.
 */
package com.kakao.i.util

class Version(private val spec: String) : Comparable<Version> {

    init {
        if (!Regex("[0-9]+(\\.[0-9]+)*(-.*)?").matches(spec)) {
            throw IllegalArgumentException("Invalid spec format")
        }
    }

    override fun equals(other: Any?): Boolean {
        return (this === other
                || null != other && Version::class.java == other.javaClass && spec == (other as Version).spec)
    }

    override fun hashCode(): Int {
        return spec.hashCode()
    }

    override fun compareTo(other: Version): Int {
        return compare(this, other)
    }

    companion object {

        /**
         * Because ordering drops the suffix, 1.2-a and 1.2-b compare as 0 while equals() returns
         * false.
         */
        private fun parts(str: String): LongArray {
            var s = str
            for (i in 0 until s.length) {
                if (s[i] == '-') {
                    s = s.substring(0, i)
                    break
                }
            }
            return s.split('.').map { it.toLong() }.toLongArray()
        }

        fun compare(lhs: Version, rhs: Version): Int {
            return compare(lhs.spec, rhs.spec)
        }

        fun compare(lhs: String, rhs: String): Int {
            return compare(parts(lhs), parts(rhs))
        }

        /**
         * Compares element by element over the shared prefix, and if that prefix is equal the
         * longer array is greater: for example [1,2] against [1,2,0] gives -1, and [1,10] against
         * [1,9] gives 1.
         */
        private fun compare(ls: LongArray, ls1: LongArray): Int {
            for (i in ls.indices) {
                if (i < ls1.size) {
                    val result = compare(ls[i], ls1[i])
                    if (result == 0) {
                        continue
                    } else {
                        return result
                    }
                } else {
                    break
                }
            }
            return compare(ls.size.toLong(), ls1.size.toLong())
        }

        private fun compare(l: Long, l1: Long): Int {
            return l.compareTo(l1)
        }
    }
}
