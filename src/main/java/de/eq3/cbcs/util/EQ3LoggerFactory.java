package de.eq3.cbcs.util;

import java.util.logging.Logger;

/**
 * Creates the {@link IEQ3Logger} instances, backed by java.util.logging.
 */
public class EQ3LoggerFactory {

    /**
     * Returns a logger named after the given class; warn logs at WARNING, debug at FINE.
     * @param clazz - the class that logs
     * @return - the logger
     */
    public static IEQ3Logger getLogger(Class<?> clazz) {
        Logger logger = Logger.getLogger(clazz.getName());
        return new IEQ3Logger() {
            @Override
            public void warn(String message) {
                logger.warning(message);
            }

            @Override
            public void debug(String message) {
                logger.fine(message);
            }
        };
    }
}
