/*
 * Keeps a parent ViewGroup's children in step with an item list and reuses removed views through a
 * pool. updateViews grows or shrinks the active views to match the item count, then binds item i
 * to view i. Views taken off the parent go into a pool of up to 12, which obtainView draws from
 * before creating new views. Subclasses supply createView, bindView and onRecycleView.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Pools;

import com.qmuiteam.qmui.R;

import java.util.ArrayList;
import java.util.List;

public abstract class ViewRecycler {
    /**
     * Created on the first recycle; until then obtainView always creates new views.
     */
    public Pools.Pool viewPool;
    public ViewGroup parent;

    public List items = new ArrayList();
    /**
     * Views currently attached to the parent, in the same order as the items they show.
     */
    public List activeViews = new ArrayList();

    public ViewRecycler(ViewGroup viewGroup) {
        parent = viewGroup;
    }

    public int getItemCount() {
        List list = items;
        return list == null ? 0 : list.size();
    }

    public abstract void bindView(Object obj, View view, int i);

    public abstract View createView(ViewGroup viewGroup);

    public abstract void onRecycleView(View view);

    public void recycleViews(int i) {
        // Removes up to i views from the end of activeViews; for example, with 5 active views and
        // i = 2, the views at indices 4 and 3 go.
        for (int size = activeViews.size(); size > 0 && i > 0; size--) {
            i--;
            View remove = (View) activeViews.remove(size - 1);
            if (viewPool == null) {
                viewPool = new Pools.SimplePool(12);
            }
            Object tag = remove.getTag(R.id.qmui_view_can_not_cache_tag);
            // A view tagged true with qmui_view_can_not_cache_tag is not pooled but is still
            // removed from the parent.
            if (tag == null || !((Boolean) tag).booleanValue()) {
                // An exception from onRecycleView or release is dropped, so the view still leaves
                // the parent.
                try {
                    onRecycleView(remove);
                    viewPool.release(remove);
                } catch (Exception unused) {
                }
            }
            parent.removeView(remove);
        }
    }

    public final View obtainView() {
        Pools.Pool pool = viewPool;
        View view = pool != null ? (View) pool.acquire() : null;
        if (view == null) {
            view = createView(parent);
        }
        return view;
    }

    public ViewRecycler addItem(Object obj) {
        items.add(obj);
        return this;
    }

    public void clearItems() {
        items.clear();
        // Items are cleared first, then every active view is recycled.
        recycleViews(activeViews.size());
    }

    public Object getItem(int i) {
        List list = items;
        if (list == null) {
            return null;
        }
        if (i < 0 || i >= list.size()) {
            return null;
        }
        return items.get(i);
    }

    public List getActiveViews() {
        return activeViews;
    }

    public void updateViews() {
        int size = items.size();
        int size2 = activeViews.size();
        int i = 0;
        // With more views than items, the surplus is recycled from the end, and with fewer views,
        // pooled or new ones are appended. For example, 3 items and 5 views recycles 2 views.
        if (size2 > size) {
            recycleViews(size2 - size);
        } else if (size2 < size) {
            for (int i2 = 0; i2 < size - size2; i2++) {
                View obtainView = obtainView();
                parent.addView(obtainView);
                activeViews.add(obtainView);
            }
        }
        // Every item is bound again on each call, including items whose views already existed.
        while (i < size) {
            View view = (View) activeViews.get(i);
            bindView(items.get(i), view, i);
            i++;
        }
        // The parent is invalidated and relaid out so that the added, removed or rebound children
        // show.
        parent.invalidate();
        parent.requestLayout();
    }
}
