/*
 * Runs the shared loader boot test through the forge entrypoint.
 */
package com.braladex;

class ForgeBootTest extends LoaderBoot {
    @Override
    String loader() {
        return "forge";
    }
}
