/*
 * Connects WOSignatureList's four view fields to views found by id, either in the activity's
 * window or in a given root view, and clears them again on unbind.
 */
package obbedex.data.sency.obbedex.Activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import obbedex.data.sency.obbedex.R;

public class WOSignatureList_ViewBinding implements Unbinder {
    private WOSignatureList target;

    public WOSignatureList_ViewBinding(WOSignatureList target) {
        // Without an explicit root, views are searched in the activity's whole window.
        this(target, target.getWindow().getDecorView());
    }

    public WOSignatureList_ViewBinding(WOSignatureList target, View source) {
        this.target = target;

        target.progressBar2 = Utils.findRequiredViewAsType(source, R.id.progressBar2, "field 'progressBar2'", ProgressBar.class);
        target.output = Utils.findRequiredViewAsType(source, R.id.output, "field 'output'", TextView.class);
        target.lnrSync = Utils.findRequiredViewAsType(source, R.id.lnr_sync, "field 'lnrSync'", LinearLayout.class);
        target.blogList = Utils.findRequiredViewAsType(source, R.id.blog_list, "field 'blogList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        WOSignatureList target = this.target;
        // A second unbind throws, because the first one drops the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressBar2 = null;
        target.output = null;
        target.lnrSync = null;
        target.blogList = null;
    }
}
