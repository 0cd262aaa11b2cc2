// Stand-in for the hot-patch library's proxy (outside code, not served by a registry).
// With no patch installed (a null redirect) it finds nothing, so every patched method runs its body.
package com.meituan.robust;

public final class PatchProxy {
    private PatchProxy() {
    }

    public static PatchProxyResult proxy(Object[] args, Object receiver, ChangeQuickRedirect redirect,
                                         boolean isStatic, String methodId) {
        if (redirect == null || !redirect.isSupport(methodId, args)) {
            return null;
        }
        return new PatchProxyResult(redirect.accessDispatch(methodId, args, isStatic ? null : receiver));
    }
}
