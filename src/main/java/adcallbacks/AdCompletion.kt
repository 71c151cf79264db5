package adcallbacks

/** Told when an app-open ad is done (dismissed or failed to show); the app has nothing to resume. */
class AdCompletion {
    /**
     * Empty: AdDismissCallback calls it after every close or failed show.
     */
    fun onShowAdComplete() {}
}
