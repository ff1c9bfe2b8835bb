/*
 * Pairs a contact name with its originalTsv string, compared by value.
 */
package com.kakao.i.newsimilar.data

data class Contact(val name: String, val originalTsv: String)
