package state;

/** The set MusicService serves: 1 Joyful, 2 Sorrowful, 3 Glorious, 4 Luminous. */
public final class PlaybackState {
    /**
     * Static and process-wide; it starts at 0, which names no set.
     */
    public static int mode;
}
