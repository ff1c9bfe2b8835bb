package common

/**
 * Texts shared by the SDK's error messages.
 */
object Messages {
    /**
     * Appended to a validation failure message.
     */
    const val SUFFIX = ""
}
