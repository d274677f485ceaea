/*
 * Binds PreviewPdf's progressPdf field to its view when built and clears it on unbind, which
 * throws if called a second time.
 */
package obbedex.data.sency.obbedex.Activity;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import obbedex.data.sency.obbedex.R;

public class PreviewPdf_ViewBinding implements Unbinder {
  private PreviewPdf target;

  @UiThread
  public PreviewPdf_ViewBinding(PreviewPdf target) {
    // Searches from the window's decor view, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreviewPdf_ViewBinding(PreviewPdf target, View source) {
    this.target = target;

    target.progressPdf = Utils.findRequiredViewAsType(source, R.id.progressPdf, "field 'progressPdf'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    PreviewPdf target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressPdf = null;
  }
}
