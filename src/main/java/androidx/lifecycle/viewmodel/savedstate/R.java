package androidx.lifecycle.viewmodel.savedstate;

public final class R {

    public static final class id {
        public static final int view_tree_saved_state_registry_owner = 0x7f0805d0;
// aapt resource value: 0x7f0805d0

        public static final int view_tree_view_model_store_owner = 0x7f0805d1;
// aapt resource value: 0x7f0805d1

        private id() {}
    }

    private R() {}
}
