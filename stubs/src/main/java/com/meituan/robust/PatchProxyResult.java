// Stand-in for the hot-patch library's result holder (outside code, not served by a registry).
package com.meituan.robust;

public class PatchProxyResult {
    public Object result;

    public PatchProxyResult(Object result) {
        this.result = result;
    }
}
