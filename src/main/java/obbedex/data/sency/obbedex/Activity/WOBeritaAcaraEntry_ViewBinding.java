/*
 * Generated ButterKnife binder that looks up the six views of WOBeritaAcaraEntry by ID under a
 * root view and stores them in the activity's fields. Utils.findRequiredViewAsType throws if a
 * view is missing or has the wrong type. unbind nulls the same fields and may run only once.
 */
package obbedex.data.sency.obbedex.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import obbedex.data.sency.obbedex.R;

public class WOBeritaAcaraEntry_ViewBinding implements Unbinder {
  private WOBeritaAcaraEntry target;

  @UiThread
  public WOBeritaAcaraEntry_ViewBinding(WOBeritaAcaraEntry target) {
    // Without an explicit root, the search starts at the window's decor view, so the content view
    // must already be set, as onCreate does before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WOBeritaAcaraEntry_ViewBinding(WOBeritaAcaraEntry target, View source) {
    this.target = target;

    target.signaturePad = Utils.findRequiredViewAsType(source, R.id.signaturePad, "field 'signaturePad'", SignaturePad.class);
    target.saveButton = Utils.findRequiredViewAsType(source, R.id.saveButton, "field 'saveButton'", Button.class);
    target.clearButton = Utils.findRequiredViewAsType(source, R.id.clearButton, "field 'clearButton'", Button.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
    target.signby = Utils.findRequiredViewAsType(source, R.id.signby, "field 'signby'", EditText.class);
    target.descs = Utils.findRequiredViewAsType(source, R.id.descs, "field 'descs'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WOBeritaAcaraEntry target = this.target;
    // target is cleared first, so a second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.signaturePad = null;
    target.saveButton = null;
    target.clearButton = null;
    target.fab = null;
    target.signby = null;
    target.descs = null;
  }
}
