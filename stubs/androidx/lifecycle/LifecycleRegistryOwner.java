package androidx.lifecycle;

// Stand-in for androidx.lifecycle.LifecycleRegistryOwner of lifecycle-runtime (an AAR); getLifecycle() comes from LifecycleOwner.
public interface LifecycleRegistryOwner extends LifecycleOwner {
}
