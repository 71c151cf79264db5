package app.backpress;

import kotlin.jvm.functions.Function1;

/** Holds two int values; the block passed to the constructor is not used. */
public final class BackEventConfig {
    public final int firstValue;
    public final int secondValue;

    /**
     * Both values are stored as given, with no range check.
     */
    public BackEventConfig(int firstValue, int secondValue, Function1 block) {
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }
}
