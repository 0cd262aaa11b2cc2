// Stand-in for the hot-patch library's redirect hook (outside code, not served by a registry).
// A patch installs one of these into a class's static changeQuickRedirect field.
package com.meituan.robust;

public interface ChangeQuickRedirect {
    boolean isSupport(String methodId, Object[] args);

    Object accessDispatch(String methodId, Object[] args, Object receiver);
}
