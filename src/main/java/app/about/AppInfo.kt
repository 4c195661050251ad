/*
 * Holds an app's about data and moves it through a Parcel. writeToParcel writes the fields in
 * declaration order, and CREATOR reads them back in that same order. The library array is written
 * as a count followed by each library in OpenSourceLibrary's own parcel layout.
 */
package app.about

import android.os.Parcel
import android.os.Parcelable
import java.util.Arrays

data class AppInfo(
    val appName: Int,
    /**
     * Year of the first app introduction.
     */
    val introYear: Int,
    val openSourceLibraries: Array<OpenSourceLibrary>,
    val faqUrl: String,
    val translationWebUrl: String,
    val appVersionSuffix: String?,
    val extraCreditTitle: String?,
    val extraCreditContent: String?,
    val i18nRatingProjectId: String?,
    val i18nRatingServer: String
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AppInfo> {
            // Reads must follow writeToParcel's order exactly, because a Parcel has no field names
            // and one misplaced read shifts every later field.
            override fun createFromParcel(parcel: Parcel): AppInfo {
                val appName = parcel.readInt()
                val appIntroYear =  parcel.readInt()
                // The library count is read first and then that many libraries are read inline.
                // The four non-null strings use !!, so a null in any of those slots throws
                // NullPointerException.
                return AppInfo(
                    appName,
                    appIntroYear,
                    Array(parcel.readInt()) { OpenSourceLibrary.CREATOR.createFromParcel(parcel) },
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<AppInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(appName)
        dest.writeInt(introYear)
        val size = openSourceLibraries.size
        // The count goes before the elements so the reader knows how many to rebuild. For example,
        // 2 libraries write the value 2 and then eight strings.
        dest.writeInt(size)
        openSourceLibraries.forEach {
            it.writeToParcel(dest, 0)
        }
        dest.writeString(faqUrl)
        dest.writeString(translationWebUrl)
        // writeString accepts null, so these four optional fields round-trip as null. The reader
        // takes them without !!.
        dest.writeString(appVersionSuffix)
        dest.writeString(extraCreditTitle)
        dest.writeString(extraCreditContent)
        dest.writeString(i18nRatingProjectId)
        dest.writeString(i18nRatingServer)
    }

}
