// Stand-in for the analytics SDK's content meta (com.kakao.tiara.data.Meta) and its builder.
package com.kakao.tiara.data

data class Meta(
    val id: String?,
    val type: String?,
    val name: String?,
    val category: String?,
    val categoryId: String?,
    val provider: String?,
    val providerId: String?,
) {
    class Builder {
        private var id: String? = null
        private var type: String? = null
        private var name: String? = null
        private var category: String? = null
        private var categoryId: String? = null
        private var provider: String? = null
        private var providerId: String? = null

        fun id(id: String?) = apply { this.id = id }
        fun type(type: String?) = apply { this.type = type }
        fun name(name: String?) = apply { this.name = name }
        fun category(category: String?) = apply { this.category = category }
        fun categoryId(categoryId: String?) = apply { this.categoryId = categoryId }
        fun provider(provider: String?) = apply { this.provider = provider }
        fun providerId(providerId: String?) = apply { this.providerId = providerId }

        fun build() = Meta(id, type, name, category, categoryId, provider, providerId)
    }
}
