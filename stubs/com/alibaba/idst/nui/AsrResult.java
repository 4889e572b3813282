// Stand-in for the native speech engine's result (the engine is not rebuilt): the recognition
// service's whole answer as JSON text.
package com.alibaba.idst.nui;

public class AsrResult {
    public String allResponse;

    public AsrResult(String allResponse) {
        this.allResponse = allResponse;
    }
}
