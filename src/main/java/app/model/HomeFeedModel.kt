package app.model

/** One row of the home feed: its title, the set's name, its position and the set's icon (resource ids). */
data class HomeFeedModel(val titleId: Int, val subtitleId: Int, val index: Int, val iconId: Int)
