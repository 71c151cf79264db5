package interstitial

/** The interstitial's state: the counter of ad opportunities and whether an ad has loaded. */
object InterstitialState {
    @JvmField
    var counter = 0

    @JvmField
    var isReady = false
}
