/*
 * Parcelable paging request: a scroll direction or a jump to first or last, plus a navigation link
 * hash.
 */
package at.ivb.scout.model.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ScrollContext(val type: Type, val navigationLinkHash: String) : Parcelable {

    enum class Type {
        SCROLLFORWARD, SCROLLBACKWARD, FIRST, LAST
    }
}
