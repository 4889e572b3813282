// Stand-in for the host's module framework (not rebuilt): POSTING handles a message on the
// sender's thread, MAIN on the main thread.
package cn.brivovia.genericframework.basic;

public enum ThreadMode {
    POSTING,
    MAIN
}
