/*
 * Runs the shared loader boot test through the neoforge entrypoint.
 */
package com.braladex;

class NeoForgeBootTest extends LoaderBoot {
    @Override
    String loader() {
        return "neoforge";
    }
}
