/*
 * Holds regular expressions for VAO route and address names; getGroupOfVaoName matches a whole
 * "street [number], zip town" string and returns one capture group, or null when the name does not
 * fit.
 */
package at.ivb.scout.utils

import kotlin.text.Regex

class VaoRegexUtils {

    companion object {
        private const val REGEX_UNICODE_NAMES = "[\\p{L}-\\s]+"

        private const val REGEX_STREET = "($REGEX_UNICODE_NAMES(\\s+\\d{1,5}\\D?)?)"
        private const val REGEX_ZIP_CODE = "(\\d{4,4})"
        private val REGEX_VAO_ADDRESS = "$REGEX_STREET,\\s*$REGEX_ZIP_CODE\\s+($REGEX_UNICODE_NAMES)".toRegex()

        @JvmField
        val NIGHTLINER_REGEX = "\\bN[1-9]\\b".toRegex()

        @JvmField
        val SHUTTLE_REGEX = "(\\bSH\\b|\\b(SH[1-9])\\b)".toRegex()

        const val STREET_NUMBER = "(\\s+\\d{1,5}\\D?)"

        const val OPTIONAL_STREET_NUMBER = "(\\s+\\d{1,5}\\D?)?"

        const val GROUP_INDEX_STREET = 1;

        /**
         * Group 2 is the optional house number nested inside the street group, which is why the
         * zip code is group 3 and the town group 4.
         */
        const val GROUP_INDEX_ZIP_CODE = 3;

        const val GROUP_INDEX_TOWN = 4;

        fun getGroupOfVaoName(vaoName:String , groupIndex:Int):String? {
            return if (vaoName.matches(REGEX_VAO_ADDRESS)) REGEX_VAO_ADDRESS.matchEntire(vaoName)?.groupValues?.get(groupIndex) else null
        }

    }
}
