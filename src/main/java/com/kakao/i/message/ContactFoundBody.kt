package com.kakao.i.message

import com.kakao.i.ext.call.Contact

/**
 * The contacts a search found; each candidate's id is the key MakeCall names it by.
 */
data class ContactFoundBody(
    val candidates: List<Candidate>
) : DefaultBody() {

    data class Candidate(
        val id: String,
        val name: String?,
        val number: String?
    ) : DefaultBody()

    companion object {
        /**
         * The number of each contact is the one picked for the asked field (e.g. "home").
         */
        @JvmStatic
        fun digestToCandidateList(contacts: Map<String, Contact>, field: String?): List<Candidate> =
            contacts.map { (id, contact) -> Candidate(id, contact.name, contact.pickNumber(field)) }
    }
}
