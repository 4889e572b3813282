// Stand-in for the host's module framework (not rebuilt): a message the host sends to a
// controller, by name.
package cn.brivovia.genericframework.basic;

public class GMessage {
    private final String name;

    public GMessage(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
