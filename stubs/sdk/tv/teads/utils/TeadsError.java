// Stand-in for the Teads SDK (not served by any registry here): why an ad did not load.
package tv.teads.utils;

public final class TeadsError {
    private final String message;

    TeadsError(String message) {
        this.message = message;
    }

    public static TeadsError noFill() {
        return new TeadsError("No fill");
    }

    @Override
    public String toString() {
        return "TeadsError: " + message;
    }
}
