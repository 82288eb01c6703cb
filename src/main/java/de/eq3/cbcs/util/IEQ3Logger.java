package de.eq3.cbcs.util;

/**
 * The logger the library writes its warnings and debug messages to.
 */
public interface IEQ3Logger {

    /**
     * Logs a warning.
     * @param message - the text to log
     */
    void warn(String message);

    /**
     * Logs a debug message.
     * @param message - the text to log
     */
    void debug(String message);
}
