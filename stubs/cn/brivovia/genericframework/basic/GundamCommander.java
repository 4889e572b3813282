// Stand-in for the host's module framework (not rebuilt): the base class of a module's
// controller, which the host creates and sends messages to.
package cn.brivovia.genericframework.basic;

public abstract class GundamCommander {
}
