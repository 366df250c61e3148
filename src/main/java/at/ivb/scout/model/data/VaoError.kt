/*
 * Carries an error with an optional numeric code, an optional message and an optional string error
 * code, and writes it to and reads it from a Parcel by hand.
 */
package at.ivb.scout.model.data

import android.os.Parcel
import android.os.Parcelable

data class VaoError(val code: Int?, val message: String?, val vaoErrorCode: String?) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // a present code is preceded by a 1 marker, a missing one is written as a single 0
        dest.writeInt(code?.also {
            dest.writeInt(1)
        } ?: 0)
        dest.writeString(message)
        dest.writeString(vaoErrorCode)
    }

    companion object CREATOR : Parcelable.Creator<VaoError> {
        override fun createFromParcel(parcel: Parcel): VaoError {
            // The first int is the marker: if it is non-zero, the code follows in the next int,
            // otherwise code is null; message and vaoErrorCode can come back null.
            return VaoError(if(parcel.readInt() != 0) parcel.readInt() else null, parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<out VaoError?> {
            return arrayOfNulls(size)
        }
    }
}
