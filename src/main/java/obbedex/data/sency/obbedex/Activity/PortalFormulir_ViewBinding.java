/*
 * Connects a PortalFormulir's input fields, labels and row containers to views found under a root
 * view. Clicks on the date, time, attach and image views go to PortalFormulir.onViewClicked. The
 * constructor resolves each id, casts the view to the field's type and keeps a separate copy of
 * each clickable view. unbind nulls all target fields and then detaches those listeners.
 * Construction needs an inflated layout that holds every listed id, and unbind may run only once.
 */
package obbedex.data.sency.obbedex.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import obbedex.data.sency.obbedex.R;

public class PortalFormulir_ViewBinding implements Unbinder {
  /**
   * Null after unbind, and this null is what makes a second unbind throw.
   */
  private PortalFormulir target;

  /**
   * Only the six clickable views are kept here, because unbind must reach them to remove their
   * listeners. Plain fields are cleared on the target alone.
   */
  private View formTglAwalView;
  private View formTimeAwalView;
  private View formTimeAkhirView;
  private View formTglAkhirView;
  private View formAttchView;
  private View formImgView;

  public PortalFormulir_ViewBinding(PortalFormulir target) {
    // Looks up views from the window's decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  public PortalFormulir_ViewBinding(final PortalFormulir target, View source) {
    this.target = target;

    View view;
    // A missing id makes the required lookup throw IllegalStateException with the quoted field
    // text. Every view listed here must therefore exist in the layout the activity has set.
    target.formText1 = Utils.findRequiredViewAsType(source, R.id.form_text1, "field 'formText1'", EditText.class);
    // Each clickable view is found once, cast into its field and stored again for unbind, so all
    // three refer to the same instance.
    view = Utils.findRequiredView(source, R.id.form_tgl_awal, "field 'formTglAwal' and method 'onViewClicked'");
    target.formTglAwal = Utils.castView(view, R.id.form_tgl_awal, "field 'formTglAwal'", TextView.class);
    formTglAwalView = view;
    // DebouncingOnClickListener ignores clicks that arrive before its posted reset runs, so a
    // double tap on a date or time view reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The LinearLayout fields are bound by type only, with no listener, so unbind only needs to
    // null them on the target.
    target.lnrTglAwal = Utils.findRequiredViewAsType(source, R.id.lnr_tgl_awal, "field 'lnrTglAwal'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.form_time_awal, "field 'formTimeAwal' and method 'onViewClicked'");
    target.formTimeAwal = Utils.castView(view, R.id.form_time_awal, "field 'formTimeAwal'", TextView.class);
    formTimeAwalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.lnrTimeAwal = Utils.findRequiredViewAsType(source, R.id.lnr_time_awal, "field 'lnrTimeAwal'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.form_time_akhir, "field 'formTimeAkhir' and method 'onViewClicked'");
    target.formTimeAkhir = Utils.castView(view, R.id.form_time_akhir, "field 'formTimeAkhir'", TextView.class);
    formTimeAkhirView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.lnrTimeAkhir = Utils.findRequiredViewAsType(source, R.id.lnr_time_akhir, "field 'lnrTimeAkhir'", LinearLayout.class);
    target.lnrTime = Utils.findRequiredViewAsType(source, R.id.lnr_time, "field 'lnrTime'", LinearLayout.class);
    target.lnrTgl = Utils.findRequiredViewAsType(source, R.id.lnr_tgl, "field 'lnrTgl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.form_tgl_akhir, "field 'formTglAkhir' and method 'onViewClicked'");
    target.formTglAkhir = Utils.castView(view, R.id.form_tgl_akhir, "field 'formTglAkhir'", TextView.class);
    formTglAkhirView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.lnrTglAkhir = Utils.findRequiredViewAsType(source, R.id.lnr_tgl_akhir, "field 'lnrTglAkhir'", LinearLayout.class);
    target.formTvSp1 = Utils.findRequiredViewAsType(source, R.id.form_tv_sp1, "field 'formTvSp1'", TextView.class);
    // Spinners and number fields are also bound by type only. A view of another class under the
    // same id fails the cast with IllegalStateException.
    target.formSp1 = Utils.findRequiredViewAsType(source, R.id.form_sp1, "field 'formSp1'", Spinner.class);
    target.lnrSpinner = Utils.findRequiredViewAsType(source, R.id.lnr_spinner, "field 'lnrSpinner'", LinearLayout.class);
    target.formNumber1 = Utils.findRequiredViewAsType(source, R.id.form_number1, "field 'formNumber1'", EditText.class);
    target.lnrNumber = Utils.findRequiredViewAsType(source, R.id.lnr_number, "field 'lnrNumber'", LinearLayout.class);
    target.formText2 = Utils.findRequiredViewAsType(source, R.id.form_text2, "field 'formText2'", EditText.class);
    target.formTvSp2 = Utils.findRequiredViewAsType(source, R.id.form_tv_sp2, "field 'formTvSp2'", TextView.class);
    target.formSp2 = Utils.findRequiredViewAsType(source, R.id.form_sp2, "field 'formSp2'", Spinner.class);
    target.lnrSp2 = Utils.findRequiredViewAsType(source, R.id.lnr_sp2, "field 'lnrSp2'", LinearLayout.class);
    // formAttch is bound as a Button, unlike the TextView date and time fields, so its id must
    // name a Button or a subclass of Button.
    view = Utils.findRequiredView(source, R.id.form_attch, "field 'formAttch' and method 'onViewClicked'");
    target.formAttch = Utils.castView(view, R.id.form_attch, "field 'formAttch'", Button.class);
    formAttchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.lnrAttch = Utils.findRequiredViewAsType(source, R.id.lnr_attch, "field 'lnrAttch'", LinearLayout.class);
    target.lnrText = Utils.findRequiredViewAsType(source, R.id.lnr_text, "field 'lnrText'", LinearLayout.class);
    target.formNumber2 = Utils.findRequiredViewAsType(source, R.id.form_number2, "field 'formNumber2'", EditText.class);
    // This is the last click binding. formImg is an ImageView that forwards to the same handler as
    // the others.
    view = Utils.findRequiredView(source, R.id.form_img, "field 'formImg' and method 'onViewClicked'");
    target.formImg = Utils.castView(view, R.id.form_img, "field 'formImg'", ImageView.class);
    formImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    PortalFormulir target = this.target;
    // Throws on a repeat call, because the saved views below would already be null and resetting
    // their listeners would fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding counts as spent even if a later line throws.
    this.target = null;

    // All 25 fields bound above are nulled, including the six clickable ones, so the activity
    // holds no views from the old layout.
    target.formText1 = null;
    target.formTglAwal = null;
    target.lnrTglAwal = null;
    target.formTimeAwal = null;
    target.lnrTimeAwal = null;
    target.formTimeAkhir = null;
    target.lnrTimeAkhir = null;
    target.lnrTime = null;
    target.lnrTgl = null;
    target.formTglAkhir = null;
    target.lnrTglAkhir = null;
    target.formTvSp1 = null;
    target.formSp1 = null;
    target.lnrSpinner = null;
    target.formNumber1 = null;
    target.lnrNumber = null;
    target.formText2 = null;
    target.formTvSp2 = null;
    target.formSp2 = null;
    target.lnrSp2 = null;
    target.formAttch = null;
    target.lnrAttch = null;
    target.lnrText = null;
    target.formNumber2 = null;
    target.formImg = null;

    // Each listener is removed before its saved view is dropped, so a view kept alive elsewhere no
    // longer calls onViewClicked on the released form.
    formTglAwalView.setOnClickListener(null);
    formTglAwalView = null;
    formTimeAwalView.setOnClickListener(null);
    formTimeAwalView = null;
    formTimeAkhirView.setOnClickListener(null);
    formTimeAkhirView = null;
    formTglAkhirView.setOnClickListener(null);
    formTglAkhirView = null;
    formAttchView.setOnClickListener(null);
    formAttchView = null;
    formImgView.setOnClickListener(null);
    formImgView = null;
  }
}
