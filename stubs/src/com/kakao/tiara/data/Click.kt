// Stand-in for the analytics SDK's click data (com.kakao.tiara.data.Click) and its builder.
package com.kakao.tiara.data

data class Click(
    val copy: String?,
    val layer1: String?,
    val layer2: String?,
    val layer3: String?,
    val ordNum: String?,
) {
    class Builder {
        private var copy: String? = null
        private var layer1: String? = null
        private var layer2: String? = null
        private var layer3: String? = null
        private var ordNum: String? = null

        fun copy(copy: String?) = apply { this.copy = copy }
        fun layer1(layer1: String?) = apply { this.layer1 = layer1 }
        fun layer2(layer2: String?) = apply { this.layer2 = layer2 }
        fun layer3(layer3: String?) = apply { this.layer3 = layer3 }
        fun ordNum(ordNum: String?) = apply { this.ordNum = ordNum }

        fun build() = Click(copy, layer1, layer2, layer3, ordNum)
    }
}
