// Stand-in for GroMore's Kuaishou adapter bridge (not served by any registry here); ads never fill.
package com.bytedance.msdk.adapter.ks.base.proto;

import android.util.SparseArray;

public abstract class AdnAdapterBaseFunction {
    public abstract SparseArray<Object> get();

    public abstract Object applyFunction(int action, SparseArray<Object> values, Class<?> type);
}
