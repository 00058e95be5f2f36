package tv.cyvenor.ptvsdk.interfaces

/**
 * An interface for providing the player position
 */
internal interface PlayerChangeListener {
    /**
     * will provide current position of player at any given time
     * @return Long value for player position
     */
    fun getCurrentPosition(): Long?
}
