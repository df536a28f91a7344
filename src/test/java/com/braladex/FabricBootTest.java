/*
 * Runs the shared loader boot test through the fabric entrypoint.
 */
package com.braladex;

class FabricBootTest extends LoaderBoot {
    @Override
    String loader() {
        return "fabric";
    }
}
