/*
 * Carries a named, typed option with an optional score and a position, and writes it to and
 * rebuilds it from an Android Parcel.
 */
package at.ivb.scout.model.server

import android.os.Parcel
import android.os.Parcelable

data class ServerRefinementOption(val name: String, val type: String, val score: Int?, val lat: Double, val lng: Double) : Parcelable {
  override fun describeContents() = 0

  override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
    writeString(name)
    writeString(type)
    // a 0 marks a missing score, a 1 is followed by the score
    if (score == null) {
      writeInt(0)
    } else {
      writeInt(1)
      writeInt(score)
    }
    writeDouble(lat)
    writeDouble(lng)
  }

  companion object {
    @JvmField val CREATOR = object : Parcelable.Creator<ServerRefinementOption> {
      override fun createFromParcel(parcel: Parcel) = with(parcel) {
        // Fields are read in the same order writeToParcel wrote them. Arguments run left to right,
        // so the flag is read first and a 1 makes the next readInt the score. The !! calls throw
        // if a string comes back null.
        ServerRefinementOption(readString()!!, readString()!!, if (readInt() == 0) null else readInt(), readDouble(), readDouble())
      }

      override fun newArray(size: Int) = arrayOfNulls<ServerRefinementOption>(size)
    }
  }
}
