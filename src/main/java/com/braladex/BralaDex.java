/*
 * Holds the mod's shared identifier, logger and version string; init logs startup, obtains the
 * LuckyBlockConfig instance, then logs success, and the class cannot be instantiated.
 */
package com.braladex;

import com.braladex.config.LuckyBlockConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Lucky Block Worlds mod entry point.
 */
public final class BralaDex {
    public static final String MOD_ID = "braladex";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    public static final String VERSION = "1.2.1";

    private BralaDex() {
    }

    public static void init() {
        LOGGER.info("Initializing Lucky Block Worlds mod v{}!", VERSION);
        LuckyBlockConfig.getInstance();
        LOGGER.info("Lucky Block Worlds mod initialized successfully!");
    }
}
