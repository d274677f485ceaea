/*
 * Looks up the two views by id and assigns them to PortalApproval's fields, with Utils failing if
 * either is missing or of another type; unbind clears them again.
 */
package obbedex.data.sency.obbedex.Activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import obbedex.data.sency.obbedex.R;

public class PortalApproval_ViewBinding implements Unbinder {
    private PortalApproval target;

    public PortalApproval_ViewBinding(PortalApproval target) {
        // Uses the window's decor view as the root for the lookup.
        this(target, target.getWindow().getDecorView());
    }

    public PortalApproval_ViewBinding(PortalApproval target, View source) {
        this.target = target;

        target.blogList = Utils.findRequiredViewAsType(source, R.id.blog_list, "field 'blogList'", RecyclerView.class);
        target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        PortalApproval target = this.target;
        // A second unbind throws, since target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.blogList = null;
        target.swipe = null;
    }
}
