package app.ads

/**
 * Ad size.
 */
sealed class AdSize2 {

    /** Wraps an ad size object of the ad implementation. */
    class CustomAdSize(val adSize: Any) : AdSize2()

    /** Default size should be used. */
    object DefaultAdSize : AdSize2()
}
