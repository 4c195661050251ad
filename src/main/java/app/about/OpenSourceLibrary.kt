/*
 * Describes one library by four non-null strings and parcels them in declaration order. AppInfo
 * writes these records inline inside its own parcel, so changing this layout also changes
 * AppInfo's format.
 */
package app.about

import android.os.Parcel
import android.os.Parcelable

data class OpenSourceLibrary(
    val libraryName: String,
    val libraryCopyright: String,
    val libraryLink: String,
    val libraryLicense: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(libraryName)
        dest.writeString(libraryCopyright)
        dest.writeString(libraryLink)
        dest.writeString(libraryLicense)
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<OpenSourceLibrary> {
            // Reads the strings in the same order writeToParcel writes them. Each read is asserted
            // non-null, so a null in the parcel throws NullPointerException.
            override fun createFromParcel(parcel: Parcel): OpenSourceLibrary {

                return OpenSourceLibrary(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<OpenSourceLibrary?> {
                return arrayOfNulls(size)
            }

        }
    }
}
