/*
 * Holds one contact's names, organization and numbers grouped by type, and chooses one number to
 * dial. pickNumber filters by a type word, then prefers a sole match, the default number, or the
 * most recently called one, and caches the first non-null result. toStringForSimilar joins the
 * text fields with pipes.
 */
package com.kakao.i.ext.call

import androidx.annotation.Keep

@Keep
class Contact {
    var name: String? = null
    var givenName: String? = null
    var familyName: String? = null
    var orgName: String? = null
    var orgTitle: String? = null
    var phoneNumbers: MutableSet<Number> = mutableSetOf()
    var homeNumbers: MutableSet<Number> = mutableSetOf()
    var workNumbers: MutableSet<Number> = mutableSetOf()
    var otherNumbers: MutableSet<Number> = mutableSetOf()
    var defaultNumber: Number? = null
    var isStarred: Boolean? = null
    var isRecentCall = false
    private var pickedNumber: String? = null

    private fun getFieldNumbers(phoneType: String): List<Number> = when (phoneType) {
        "office" -> workNumbers
        "home" -> homeNumbers
        "handheld" -> phoneNumbers
        else -> otherNumbers
    }.toList()

    /**
     * A null or empty type yields all four sets, mobile first; an unrecognized type such as "fax"
     * yields only otherNumbers.
     */
    private fun getNumberList(phoneType: String?): List<Number> = phoneType?.takeIf { it.isNotEmpty() }?.let {
        getFieldNumbers(it)
    } ?: mutableListOf<Number>().apply {
        addAll(phoneNumbers)
        addAll(homeNumbers)
        addAll(workNumbers)
        addAll(otherNumbers)
    }

    /**
     * Example: two numbers dated 100 and 300 with no default give the one dated 300; undated
     * numbers sort last, and an empty list gives null.
     */
    private fun pick(contact: Contact, phoneType: String?): String? {
        val numbers = contact.getNumberList(phoneType)
        if (numbers.size == 1) {
            return numbers[0].number
        }
        contact.defaultNumber?.let { defaultNumber ->
            defaultNumber.number?.let {
                return it
            }
        }

        // Falls back to the most recently called number
        return numbers.sortedWith(Comparator { number1, number2 ->
            compareValues(number2.recentDate, number1.recentDate)
        }).getOrNull(0)?.number
    }

    /**
     * Once a number is cached, phoneType is ignored; a null result is not cached, so later calls
     * search again.
     */
    fun pickNumber(phoneType: String?) = pickedNumber ?: pick(this, phoneType).also {
        pickedNumber = it
    }

    override fun toString(): String {
        return "Contact(name=$name, givenName=$givenName, familyName=$familyName, orgName=$orgName, orgTitle=$orgTitle, phoneNumbers=$phoneNumbers, homeNumbers=$homeNumbers, workNumbers=$workNumbers, otherNumbers=$otherNumbers, defaultNumber=$defaultNumber, isStarred=$isStarred, isRecentCall=$isRecentCall, pickedNumber=$pickedNumber)"
    }

    /**
     * Pipes inside values become spaces, so there are always five fields; a contact with only the
     * name "Kim" gives "Kim||||".
     */
    fun toStringForSimilar(): StringBuilder {
        val simpleName = name?.removeDelimiter() ?: ""
        val simpleGivenName = givenName?.removeDelimiter() ?: ""
        val simpleFamilyName = familyName?.removeDelimiter() ?: ""
        val smpleOrgName = orgName?.removeDelimiter() ?: ""
        val simpleOrgTitle = orgTitle?.removeDelimiter() ?: ""

        return StringBuilder().apply {
            append(simpleName).append("|").append(simpleGivenName).append("|").append(simpleFamilyName)
                .append("|").append(smpleOrgName).append("|").append(simpleOrgTitle)
        }
    }

    companion object {
        /**
         * Prefixed to contact ids to form map keys, e.g. id 42 becomes "c42".
         */
        const val PREFIX = "c"
    }
}
