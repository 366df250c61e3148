/*
 * Holds refinement options for origin and destination and makes them Parcelable. Each list is
 * written as a count followed by its items, and createFromParcel reads them back in the same
 * order.
 */
package at.ivb.scout.model.server

import android.os.Parcel
import android.os.Parcelable

data class ServerLocationRefinement(
    val origin : List<ServerRefinementOption>,
    val destination : List<ServerRefinementOption>
): Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(p: Parcel, flags: Int) {
        p.writeInt(origin.size)
        for (option in origin) { option.writeToParcel(p, flags) }
        p.writeInt(destination.size)
        for (option in destination) { option.writeToParcel(p, flags) }
    }

    companion object CREATOR : Parcelable.Creator<ServerLocationRefinement> {
        override fun createFromParcel(p: Parcel): ServerLocationRefinement {
            // The count gives how many options to read. For example, a count of 2 runs the loop
            // 1..2 twice, while a count of 0 gives an empty range, so nothing is read.
            val originsize = p.readInt()
            val origin = ArrayList<ServerRefinementOption>(originsize)
            for (po in 1..originsize) { origin.add(ServerRefinementOption.CREATOR.createFromParcel(p)) }
            val destsize = p.readInt()
            val destin = ArrayList<ServerRefinementOption>(destsize)
            for (pd in 1..destsize) { destin.add(ServerRefinementOption.CREATOR.createFromParcel(p)) }
            return ServerLocationRefinement(origin, destin)
        }

        override fun newArray(size: Int): Array<ServerLocationRefinement?> = arrayOfNulls(size)
    }
}
