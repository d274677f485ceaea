/*
 * Connects the views of a WOSignature screen to its fields and sends both button clicks to its
 * onViewClicked, as Butter Knife binding classes do. The two-argument constructor looks up each id
 * under a root view and fails if one is missing. unbind reverses every field assignment and
 * removes both click listeners. The binding keeps the two button views it wired, so unbind can
 * still reach them after the target's fields are cleared.
 */
package obbedex.data.sency.obbedex.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.gcacace.signaturepad.views.SignaturePad;

import obbedex.data.sency.obbedex.R;

public class WOSignature_ViewBinding implements Unbinder {
  private WOSignature target;

  private View clearButtonView;
  private View saveButtonView;

  /**
   * Uses the window's decor view as the root, so ids are searched across the whole activity
   * layout. This constructor must therefore run after setContentView.
   */
  public WOSignature_ViewBinding(WOSignature target) {
    this(target, target.getWindow().getDecorView());
  }

  public WOSignature_ViewBinding(final WOSignature target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another class. The quoted
    // field name is used in that error message.
    target.woReqnum = Utils.findRequiredViewAsType(source, R.id.wo_reqnum, "field 'woReqnum'", TextView.class);
    target.woType = Utils.findRequiredViewAsType(source, R.id.wo_type, "field 'woType'", TextView.class);
    target.woUnit = Utils.findRequiredViewAsType(source, R.id.wo_unit, "field 'woUnit'", TextView.class);
    target.woProj = Utils.findRequiredViewAsType(source, R.id.wo_proj, "field 'woProj'", TextView.class);
    target.woBy = Utils.findRequiredViewAsType(source, R.id.wo_by, "field 'woBy'", TextView.class);
    target.woStatus = Utils.findRequiredViewAsType(source, R.id.wo_status, "field 'woStatus'", TextView.class);
    target.woText = Utils.findRequiredViewAsType(source, R.id.wo_text, "field 'woText'", TextView.class);
    target.scrollView1 = Utils.findRequiredViewAsType(source, R.id.scrollView1, "field 'scrollView1'", ScrollView.class);
    target.signaturePad = Utils.findRequiredViewAsType(source, R.id.signaturePad, "field 'signaturePad'", SignaturePad.class);
    // Each button is looked up once as a plain View. That same view receives the field cast and
    // the click listener, and it is kept for unbind.
    view = Utils.findRequiredView(source, R.id.clearButton, "field 'clearButton' and method 'onViewClicked'");
    target.clearButton = Utils.castView(view, R.id.clearButton, "field 'clearButton'", Button.class);
    clearButtonView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap on a button
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.saveButton, "field 'saveButton' and method 'onViewClicked'");
    target.saveButton = Utils.castView(view, R.id.saveButton, "field 'saveButton'", Button.class);
    saveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.woSign = Utils.findRequiredViewAsType(source, R.id.wo_sign, "field 'woSign'", ImageView.class);
    target.lnrSavesign = Utils.findRequiredViewAsType(source, R.id.lnr_savesign, "field 'lnrSavesign'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    WOSignature target = this.target;
    // A second unbind throws instead of doing nothing, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.woReqnum = null;
    target.woType = null;
    target.woUnit = null;
    target.woProj = null;
    target.woBy = null;
    target.woStatus = null;
    target.woText = null;
    target.scrollView1 = null;
    target.signaturePad = null;
    target.clearButton = null;
    target.saveButton = null;
    target.woSign = null;
    target.lnrSavesign = null;

    // Listeners are removed through the kept views, because the target's button fields are already
    // null at this point.
    clearButtonView.setOnClickListener(null);
    clearButtonView = null;
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
  }
}
