/*
 * Carries two lists of refinement options, origin and destination, through an Android Parcel by
 * hand. writeToParcel writes each list as a count followed by each option's own data, origin
 * first. Creator reads back in exactly that order, so the two methods must change together.
 */
package at.ivb.scout.model.data

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class LocationRefinement(
    val origin: List<RefinementOption>,
    val destination: List<RefinementOption>
) : Parcelable {
    /**
     * True only for two or more options, so a list with one or zero options returns false.
     */
    fun hasOrigin() = origin.size > 1
    fun hasDestination() = destination.size > 1

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The count lets the reader know where origin ends and the destination count begins.
        dest.writeInt(origin.size)
        origin.forEach { it.writeToParcel(dest, flags) }

        dest.writeInt(destination.size)
        destination.forEach { it.writeToParcel(dest, flags) }
    }

    class Creator : Parcelable.Creator<LocationRefinement> {
        override fun createFromParcel(source: Parcel): LocationRefinement {
            val originSize = source.readInt()
            val origin = ArrayList<RefinementOption>(originSize).also {
                repeat(originSize) { _ ->
                    it.add(parcelableCreator<RefinementOption>().createFromParcel(source))
                }
            }
            val destinationSize = source.readInt()
            val destination = ArrayList<RefinementOption>(destinationSize).also {
                repeat(destinationSize) { _ ->
                    it.add(parcelableCreator<RefinementOption>().createFromParcel(source))
                }
            }


            return LocationRefinement(origin, destination)
        }

        override fun newArray(size: Int) = arrayOfNulls<LocationRefinement>(size)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which the Parcelable mechanism looks up by
         * that name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<LocationRefinement> = Creator()
    }
}
