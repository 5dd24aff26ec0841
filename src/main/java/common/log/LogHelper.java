package common.log;

/**
 * Starts log messages that callers complete with append.
 */
public class LogHelper {
    public static StringBuilder newMessage(String text) {
        // A new builder on each call, so messages never share state.
        return new StringBuilder(text);
    }
}
