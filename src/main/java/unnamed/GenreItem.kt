package unnamed

/** A genre as a list shows it: its id and name (AlbumFlowMapper makes one of each Genre). */
data class GenreItem(val id: String, val name: String)
