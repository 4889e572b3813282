// Stand-in for the native speech engine's keyword-spotting result (the engine is not rebuilt);
// the module never reads one.
package com.alibaba.idst.nui;

public class KwsResult {
}
