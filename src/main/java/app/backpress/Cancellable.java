package app.backpress;

/** Undoes a registration. */
public interface Cancellable {
    /**
     * Takes back what one registration added.
     */
    void cancel();
}
